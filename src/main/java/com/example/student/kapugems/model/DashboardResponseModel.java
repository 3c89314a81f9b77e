/*
 * Holds a dashboard reply as plain mutable objects: a status and message string plus one result,
 * which groups dashboard detail entries, loyalty detail entries and image strings. Each nested
 * static class is a further level of that structure, so a caller walks from getResult() down
 * through the lists to each entry's own nested result. No method has logic: every getter returns
 * its field and every setter overwrites it, with no checks or copies, and any field never set
 * stays null (or 0 for the one int).
 */
package com.example.student.kapugems.model;

import java.util.List;

public class DashboardResponseModel {

    /**
     * Null until setResult is called, so callers reading the nested lists need a null check first.
     */
    private ResultBeanXX result;
    private String status;
    private String message;

    public ResultBeanXX getResult() {
        return result;
    }

    public void setResult(ResultBeanXX result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setters store the list reference passed in, so later changes the caller makes to that list
     * show up through the getters.
     */
    public static class ResultBeanXX {
        private List<DashboardDetailsBean> dashboard_details;
        private List<LoyaltyDetailsBean> loyalty_details;
        /**
         * Held only as strings; nothing here checks their form.
         */
        private List<String> images;



        public List<DashboardDetailsBean> getDashboard_details() {
            return dashboard_details;
        }

        public void setDashboard_details(List<DashboardDetailsBean> dashboard_details) {
            this.dashboard_details = dashboard_details;
        }

        public List<LoyaltyDetailsBean> getLoyalty_details() {
            return loyalty_details;
        }

        public void setLoyalty_details(List<LoyaltyDetailsBean> loyalty_details) {
            this.loyalty_details = loyalty_details;
        }


        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }



        /**
         * One loyalty entry with its own key, print and filter text and a nested result carrying
         * the loyalty figures.
         */
        public static class LoyaltyDetailsBean {

            private ResultBeanX result;
            private String key;
            private String print;
            private String filter;

            public ResultBeanX getResult() {
                return result;
            }

            public void setResult(ResultBeanX result) {
                this.result = result;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getPrint() {
                return print;
            }

            public void setPrint(String print) {
                this.print = print;
            }

            public String getFilter() {
                return filter;
            }

            public void setFilter(String filter) {
                this.filter = filter;
            }

            /**
             * All four loyalty values are kept as strings, so any arithmetic on them needs parsing
             * first, and text that is not a number would fail at that point, not here.
             */
            public static class ResultBeanX {

                private String loyaltyctg;
                private String loyaltypct;
                private String ldiff;
                private String lmemberdiscount;

                public String getLoyaltyctg() {
                    return loyaltyctg;
                }

                public void setLoyaltyctg(String loyaltyctg) {
                    this.loyaltyctg = loyaltyctg;
                }

                public String getLoyaltypct() {
                    return loyaltypct;
                }

                public void setLoyaltypct(String loyaltypct) {
                    this.loyaltypct = loyaltypct;
                }

                public String getLdiff() {
                    return ldiff;
                }

                public void setLdiff(String ldiff) {
                    this.ldiff = ldiff;
                }

                public String getLmemberdiscount() {
                    return lmemberdiscount;
                }

                public void setLmemberdiscount(String lmemberdiscount) {
                    this.lmemberdiscount = lmemberdiscount;
                }
            }
        }

        /**
         * One dashboard entry; almost every field is text, including the percentage, the delete
         * flag and both date-times.
         */
        public static class DashboardDetailsBean {

            private String key;
            private String upby;
            private String downby;
            private String applyon;
            /**
             * A string, not a number, so it holds whatever text was set, such as an empty value.
             */
            private String diffPct;
            private String col;
            private String color;
            private ResultBean result;
            private String filter;
            /**
             * Held as text rather than a boolean, so any comparison depends on the exact string
             * that was set.
             */
            private String deleteAllowed;
            /**
             * Start and end date-times are stored unparsed; ordering or comparing them needs the
             * caller to parse them.
             */
            private String end_date_time;
            /**
             * The only primitive field: when never set it reads 0, so 0 cannot be told apart from
             * a missing value.
             */
            private int process_idn;
            private String print;
            private String start_date_time;

            public String getEnd_date_time() {
                return end_date_time;
            }

            public void setEnd_date_time(String end_date_time) {
                this.end_date_time = end_date_time;
            }

            public int getProcess_idn() {
                return process_idn;
            }

            public void setProcess_idn(int process_idn) {
                this.process_idn = process_idn;
            }

            public String getPrint() {
                return print;
            }

            public void setPrint(String print) {
                this.print = print;
            }

            public String getStart_date_time() {
                return start_date_time;
            }

            public void setStart_date_time(String start_date_time) {
                this.start_date_time = start_date_time;
            }

            public String getDeleteAllowed() {
                return deleteAllowed;
            }

            public void setDeleteAllowed(String deleteAllowed) {
                this.deleteAllowed = deleteAllowed;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getUpby() {
                return upby;
            }

            public void setUpby(String upby) {
                this.upby = upby;
            }

            public String getDownby() {
                return downby;
            }

            public void setDownby(String downby) {
                this.downby = downby;
            }

            public String getApplyon() {
                return applyon;
            }

            public void setApplyon(String applyon) {
                this.applyon = applyon;
            }

            public String getDiffPct() {
                return diffPct;
            }

            public void setDiffPct(String diffPct) {
                this.diffPct = diffPct;
            }

            public String getCol() {
                return col;
            }

            public void setCol(String col) {
                this.col = col;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public ResultBean getResult() {
                return result;
            }

            public void setResult(ResultBean result) {
                this.result = result;
            }

            public String getFilter() {
                return filter;
            }

            public void setFilter(String filter) {
                this.filter = filter;
            }

            /**
             * Nested result of a dashboard entry, carrying a single quantity as text.
             */
            public static class ResultBean {

                /**
                 * The field name starts with a capital letter, unlike the accessor names.
                 */
                private String Qty;

                public String getQty() {
                    return Qty;
                }

                /**
                 * The parameter differs from the field only by case, so the assignment reaches the
                 * field without needing this.
                 */
                public void setQty(String qty) {
                    Qty = qty;
                }
            }
        }





    }
}
