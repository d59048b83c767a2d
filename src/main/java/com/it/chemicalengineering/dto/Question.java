/*
 * Carries one question row from DataBaseHelper.getQuestionList, which sets the text, all five
 * options and the answer, together with the answer state that its remaining setters record, so the
 * same instance holds both the bank's data and one session's choice.
 */
package com.it.chemicalengineering.dto;

/**
 * A multiple-choice question with up to five options ("" where absent) and the answer's letter,
 * A to E. The user's choice is stored here: singleChoiseIndex is the chosen option, 1 to 5, or 6
 * while unanswered; userAttempt and rightAns are 1 or 0.
 */
public class Question {
    private String question;
    /**
     * The empty defaults hold only until a setter runs; getQuestionList calls every option setter,
     * so a NULL column would leave null here instead.
     */
    private String option1 = "", option2 = "", option3 = "", option4 = "", option5 = "";
    /**
     * PracticeTestTest reads only its first character and maps it to an option index, 'C' - 'A'
     * giving 2.
     */
    private String answer;
    private int singleChoiseIndex = 6;
    /**
     * Both flags start at 0, so a new Question counts as neither attempted nor right.
     */
    private int userAttempt;
    private int rightAns;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption5() {
        return option5;
    }

    public void setOption5(String option5) {
        this.option5 = option5;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getSingleChoiseIndex() {
        return singleChoiseIndex;
    }

    public void setSingleChoiseIndex(int singleChoiseIndex) {
        this.singleChoiseIndex = singleChoiseIndex;
    }

    public int getUserAttempt() {
        return userAttempt;
    }

    public void setUserAttempt(int userAttempt) {
        this.userAttempt = userAttempt;
    }

    public int getRightAns() {
        return rightAns;
    }

    public void setRightAns(int rightAns) {
        this.rightAns = rightAns;
    }
}
