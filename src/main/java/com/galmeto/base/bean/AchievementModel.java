/*
 * Holds a user's achievement data: two top-level strings plus a VIP honor record and a medal list,
 * each in its own nested bean. Every class here implements Serializable, so the whole tree can go
 * through Java serialization as one object graph. The nested types must stay Serializable, or
 * writing an outer instance with them set fails with NotSerializableException. Getters and setters
 * only store and return references, with no checks or copies, so callers sharing an instance see
 * each other's changes.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class AchievementModel implements Serializable {

    private String onuse;
    private String onuse_vip_level;

    /**
     * Both nested beans are null until a setter runs, so readers must check them before reaching
     * into level, img or items.
     */
    private VipHonorBean vipHonor;
    private MedalsItemsBean medalsItems;

    public String getOnuse_vip_level() {
        return onuse_vip_level;
    }

    public void setOnuse_vip_level(String onuse_vip_level) {
        this.onuse_vip_level = onuse_vip_level;
    }

    public VipHonorBean getVipHonor() {
        return vipHonor;
    }

    public void setVipHonor(VipHonorBean vipHonor) {
        this.vipHonor = vipHonor;
    }

    public MedalsItemsBean getMedalsItems() {
        return medalsItems;
    }

    public void setMedalsItems(MedalsItemsBean medalsItems) {
        this.medalsItems = medalsItems;
    }

    public String getOnuse() {
        return onuse;
    }

    public void setOnuse(String onuse) {
        this.onuse = onuse;
    }

    /**
     * Flat record of one VIP honor level: two fields are ints that default to 0 when unset, and
     * the other eight are Strings that default to null.
     */
    public static class VipHonorBean implements Serializable {

        private String level;
        private String honor;
        /**
         * quarterly_price and base_recharge are plain ints, so an absent value can't be told apart
         * from 0, and values past Integer.MAX_VALUE can't be held.
         */
        private int quarterly_price;
        private int base_recharge;
        private String img;
        private String onimg;
        /**
         * expire_time is kept as text; the class never parses or compares it.
         */
        private String expire_time;
        private String keep;
        private String next;
        private String field;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public int getQuarterly_price() {
            return quarterly_price;
        }

        public void setQuarterly_price(int quarterly_price) {
            this.quarterly_price = quarterly_price;
        }

        public int getBase_recharge() {
            return base_recharge;
        }

        public void setBase_recharge(int base_recharge) {
            this.base_recharge = base_recharge;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getKeep() {
            return keep;
        }

        public void setKeep(String keep) {
            this.keep = keep;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }
    }

    /**
     * Wraps a single list of medal items. items is null until set, and the List put here must
     * itself be serializable (ArrayList is) for the enclosing model to serialize.
     */
    public static class MedalsItemsBean implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One medal entry: seven Strings that default to null plus one boolean flag.
         */
        public static class ItemsBean implements Serializable {
            public boolean isOnWeared() {
                return isOnWeared;
            }

            public void setOnWeared(boolean onWeared) {
                isOnWeared = onWeared;
            }

            /**
             * isOnWeared starts false and changes only through setOnWeared. Because its accessors
             * are isOnWeared and setOnWeared, bean-style tools see the property as onWeared, while
             * the field itself is named isOnWeared.
             */
            private boolean isOnWeared = false;

            private String img;
            private String onimg;
            /**
             * process is held as text; the class never parses it as a number.
             */
            private String process;
            private String medals;
            private String desctxt;
            private String new_category;
            private String field;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getOnimg() {
                return onimg;
            }

            public void setOnimg(String onimg) {
                this.onimg = onimg;
            }

            public String getProcess() {
                return process;
            }

            public void setProcess(String process) {
                this.process = process;
            }

            public String getMedals() {
                return medals;
            }

            public void setMedals(String medals) {
                this.medals = medals;
            }

            public String getDesctxt() {
                return desctxt;
            }

            public void setDesctxt(String desctxt) {
                this.desctxt = desctxt;
            }

            public String getNew_category() {
                return new_category;
            }

            public void setNew_category(String new_category) {
                this.new_category = new_category;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }
        }
    }
}
