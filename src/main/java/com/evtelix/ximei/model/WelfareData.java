/*
 * Gson-filled answer of the welfare endpoint. The sign-in row and the task list share the Task
 * type, and a task's status is the only field with a setter, so it can be changed in place after
 * parsing.
 */
package com.evtelix.ximei.model;

import java.util.List;

/** The Welfare tab: coins, the week's sign-in days and the task list. */
public class WelfareData {
    private int coins;
    private String signInTitle;
    private int cards;
    private boolean signIn;
    private List<Task> signInTasks;
    private String taskTitle;
    private String taskSummary;
    /**
     * Both task lists stay null if the server omits them.
     */
    private List<Task> tasks;

    public int getCoins() {
        return coins;
    }

    public String getSignInTitle() {
        return signInTitle;
    }

    public int getCards() {
        return cards;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public List<Task> getSignInTasks() {
        return signInTasks;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskSummary() {
        return taskSummary;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {
        private String id;
        private String name;
        private String summary;
        private String icon;
        private String url;
        /**
         * status is an int that the server sets and setStatus overwrites; nothing here interprets
         * its values.
         */
        private int status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
