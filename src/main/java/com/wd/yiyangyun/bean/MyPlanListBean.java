/*
 * Models follow-up plans as a nested tree. ResultBean.followlist holds FollowlistBean plans, each
 * plan holds ProjectlistBean tasks, each task wraps one ProjectBean, and that ProjectBean lists
 * OptionlistBean scale links. Every level below the reply is Serializable, so a whole plan can be
 * passed on through Java serialization. Tasks and scale links can also be built in code through
 * their constructors, starting from the empty-list defaults.
 */
package com.wd.yiyangyun.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 随访计划：计划名称、备注和任务（项目），每个任务关联若干量表
 */
public class MyPlanListBean {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<FollowlistBean> followlist;
        private int totalPage;

        public List<FollowlistBean> getFollowlist() {
            return followlist;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }

    /**
     * FollowlistBean sits directly inside MyPlanListBean rather than inside ResultBean, so code
     * outside refers to it as MyPlanListBean.FollowlistBean.
     */
    public static class FollowlistBean implements Serializable {
        private String id;
        private String followName;
        private String remark;
        /**
         * Starts as an empty ArrayList, so a plan built in code can have tasks added straight
         * away. A value in the reply replaces this list.
         */
        private List<ProjectlistBean> projectlist = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getFollowName() {
            return followName;
        }

        public String getRemark() {
            return remark;
        }

        public List<ProjectlistBean> getProjectlist() {
            return projectlist;
        }

        //任务：编号（第几个任务）、名称和关联的量表
        public static class ProjectlistBean implements Serializable {
            /**
             * id defaults to "" rather than null, so tasks created locally give a non-null id.
             */
            private String id = "";
            private String taskNum;
            /**
             * project is created along with the task so the constructor can write into it. Field
             * initializers run before the constructor body.
             */
            private ProjectBean project = new ProjectBean();

            /**
             * For example, new ProjectlistBean("1", "Visit") gives taskNum "1",
             * project.projectName "Visit", id "" and an empty optionlist.
             */
            public ProjectlistBean(String taskNum, String projectName) {
                this.taskNum = taskNum;
                project.projectName = projectName;
            }

            public String getId() {
                return id;
            }

            public String getTaskNum() {
                return taskNum;
            }

            public ProjectBean getProject() {
                return project;
            }

            public static class ProjectBean implements Serializable {
                private String projectName;
                /**
                 * optionlist is declared as ArrayList rather than List and starts empty, so scale
                 * links can be added at once.
                 */
                private ArrayList<OptionlistBean> optionlist = new ArrayList<>();

                public String getProjectName() {
                    return projectName;
                }

                public ArrayList<OptionlistBean> getOptionlist() {
                    return optionlist;
                }

                //关联的量表：量表 id、名称、模块编码；随访记录里还带这次的得分（未填写为 null）
                public static class OptionlistBean implements Serializable {
                    /**
                     * gaugeID is public and set by the constructor, while the other three fields
                     * are reachable only through getters.
                     */
                    public String gaugeID;
                    private String taskOption;
                    private String optionModuleCodes;
                    private String totalScore;

                    /**
                     * Sets only gaugeID; taskOption, optionModuleCodes and totalScore stay null.
                     */
                    public OptionlistBean(String gaugeID) {
                        this.gaugeID = gaugeID;
                    }

                    public String getTaskOption() {
                        return taskOption;
                    }

                    public String getOptionModuleCodes() {
                        return optionModuleCodes;
                    }

                    public String getTotalScore() {
                        return totalScore;
                    }
                }
            }
        }
    }
}
