/*
 * Maps the login reply: a status code, a message and a ResultBean describing the signed-in
 * account. That account covers identity, hospital and department links, contact and profile
 * details, third-party openids, free-text profile fields and a list of linked entries. Every field
 * has only a getter, so the object is read-only once filled. Missing numbers stay 0 and missing
 * strings stay null, so callers should not take a 0 id as a real one.
 */
package com.wd.yiyangyun.bean;

import java.util.List;

public class Login_Bean {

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
        private int id;
        /**
         * hospitalId and departmentId are ints here, while SelectHospital_Bean carries hospitalID
         * as a String, so matching them needs a conversion.
         */
        private int hospitalId;
        private int departmentId;
        private String name;
        private String loginName;
        private String sex;
        private int age;
        private String national;
        /**
         * The spelling brithday is part of the field name, and with name-based mapping such as
         * Gson's default, renaming the field would stop it being filled.
         */
        private String brithday;
        private String mobile;
        private String degree;
        private String idCard;
        private String photoUrl;
        /**
         * provinceId and cityId are ints but regionId is a String, so the three location codes
         * cannot be compared as one type.
         */
        private int provinceId;
        private int cityId;
        private String regionId;
        private String address;
        /**
         * createTime is a long timestamp and is not turned into a date here.
         */
        private long createTime;
        private String jiguang;
        private int isFrom;
        private String remark;
        private String wxOpenid;
        private String qqOpenid;
        /**
         * The underscore in invitation_code is kept in the field and getter names, because under
         * name-based mapping the field name must match the reply key.
         */
        private String invitation_code;
        private List<MyHaikangBean> myHaikang;
        private String introduce;
        private String hospital;
        private String departmentPname;
        /**
         * departmentPid and departmentPname are stored separately from departmentId and
         * departmentName; nothing here derives one pair from the other.
         */
        private int departmentPid;
        private String departmentName;
        private String beGoodAt;
        private String duty;

        public int getId() {
            return id;
        }

        public int getHospitalId() {
            return hospitalId;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getName() {
            return name;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getNational() {
            return national;
        }

        public String getBrithday() {
            return brithday;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDegree() {
            return degree;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public String getRegionId() {
            return regionId;
        }

        public String getAddress() {
            return address;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getJiguang() {
            return jiguang;
        }

        public int getIsFrom() {
            return isFrom;
        }

        public String getRemark() {
            return remark;
        }

        public String getWxOpenid() {
            return wxOpenid;
        }

        public String getQqOpenid() {
            return qqOpenid;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public List<MyHaikangBean> getMyHaikang() {
            return myHaikang;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getHospital() {
            return hospital;
        }

        public String getDepartmentPname() {
            return departmentPname;
        }

        public int getDepartmentPid() {
            return departmentPid;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getBeGoodAt() {
            return beGoodAt;
        }

        public String getDuty() {
            return duty;
        }

        /**
         * Each linked entry holds only an id, as a String, while the account's own id is an int.
         */
        public static class MyHaikangBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
