/*
 * Holder for the noble-rank reply. The top level holds the user's own rank in honor, the strings
 * keep and rechargeMoney, and viphonor, whose honor list has one HonorBean per rank with level,
 * img, honor and base_recharge. Every value is a String, so callers parse numbers and times
 * themselves.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * The noble ranks (viphonor.honor) and the user's own rank (honor) with what was recharged this month.
 */
public class ViphonorModel {
    /**
     * HonorBeanX and ViphonorBean.HonorBean are distinct types; both have a String honor field,
     * but only this one carries expire_time.
     */
    private HonorBeanX honor;
    private String keep;
    private String rechargeMoney;
    private ViphonorBean viphonor;

    public static class HonorBeanX {
        private String vip_level;
        private String honor;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String expire_time;

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }
    }

    public static class ViphonorBean {
        /**
         * Null until setHonor is called; getHonor returns this same list, so changes made through
         * it reach the model.
         */
        private List<HonorBean> honor;

        public static class HonorBean {
            private String level;
            private String img;
            private String honor;
            /**
             * A String, so comparing it with rechargeMoney as text orders by characters, e.g.
             * "900" sorts after "1000".
             */
            private String base_recharge;

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getHonor() {
                return honor;
            }

            public void setHonor(String honor) {
                this.honor = honor;
            }

            public String getBase_recharge() {
                return base_recharge;
            }

            public void setBase_recharge(String base_recharge) {
                this.base_recharge = base_recharge;
            }
        }

        public List<HonorBean> getHonor() {
            return honor;
        }

        public void setHonor(List<HonorBean> honor) {
            this.honor = honor;
        }
    }

    public HonorBeanX getHonor() {
        return honor;
    }

    public void setHonor(HonorBeanX honor) {
        this.honor = honor;
    }

    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public ViphonorBean getViphonor() {
        return viphonor;
    }

    public void setViphonor(ViphonorBean viphonor) {
        this.viphonor = viphonor;
    }
}
