/*
 * Holds one quiz question: the asked text, the right answer and four choice texts, as plain fields
 * with getters and setters and no checks.
 */
package nemo.studyjapanese.nhk.control;

/**
 * One quiz question: the word asked, its right answer and the four choices shown
 */
public class Question {
    private String question;
    private String answer;
    private String ans1;
    private String ans2;
    private String ans3;
    private String ans4;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * QuizActivity counts a tap as right only when the tapped choice's text equals this string, so
     * it has to match one of ans1 to ans4.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAns1() {
        return ans1;
    }

    public void setAns1(String ans1) {
        this.ans1 = ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public void setAns2(String ans2) {
        this.ans2 = ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public void setAns3(String ans3) {
        this.ans3 = ans3;
    }

    public String getAns4() {
        return ans4;
    }

    public void setAns4(String ans4) {
        this.ans4 = ans4;
    }
}
