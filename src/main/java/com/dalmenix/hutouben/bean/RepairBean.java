package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 当前维修单,JavaBean
 * The user's current repair order. repair_status is a digit in text ("0" waiting for a mechanic,
 * "1" to "5" in progress, "9" closed) and is null when the user has no order. Prices are
 * strings in hundredths; create_time is a Unix time in seconds, as text. worker_info describes
 * the mechanic who took the order.
 */
public class RepairBean {

    private String id;
    private String mobile;
    private String repair_status;
    private String create_time;
    private String price;
    private String repair_price;
    private String stuff_price;
    private String worker_uid;
    private WorkerInfoBean worker_info;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRepair_status() {
        return repair_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPrice() {
        return price;
    }

    public String getRepair_price() {
        return repair_price;
    }

    public String getStuff_price() {
        return stuff_price;
    }

    public String getWorker_uid() {
        return worker_uid;
    }

    public WorkerInfoBean getWorker_info() {
        return worker_info;
    }

    public static class WorkerInfoBean {

        private String uid;
        private String mobile;
        private List<WorkerSkillsBean> worker_skills;

        public String getUid() {
            return uid;
        }

        public String getMobile() {
            return mobile;
        }

        public List<WorkerSkillsBean> getWorker_skills() {
            return worker_skills;
        }

        public static class WorkerSkillsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
