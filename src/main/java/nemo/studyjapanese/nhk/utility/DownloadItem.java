package nemo.studyjapanese.nhk.utility;

/**
 * One file to download: list position, notification title, device path, link and result action
 */
public class DownloadItem {
	private int pos;
	private String title;
	private String path;
	private String link;
	private String action;

	public DownloadItem(int pos, String title, String path, String link, String action) {
		this.pos = pos;
		this.title = title;
		this.path = path;
		this.link = link;
		this.action = action;
	}

	public int getPos() {
		return pos;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public String getLink() {
		return link;
	}

	public String getAction() {
		return action;
	}
}
