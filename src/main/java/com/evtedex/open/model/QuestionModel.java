package com.evtedex.open.model;

import java.io.Serializable;
import java.util.List;

/**
 * An account-opening question with its options and the user's answer (result).
 */
public class QuestionModel implements Serializable {
    public int id;
    public String title;
    public List<OptionModel> optionList;
    public Result result;

    /** The answer: the chosen option's id, or the typed text (a JSON array for multi-line input). */
    public static class Result implements Serializable {
        public int optionId;
        public String input;
    }
}
