package com.telbenex.ustrade.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Option packages of the user: counts left and the packages of one page.
 */
public class OptionCurrentModel {
    public BigDecimal available;
    public BigDecimal blocked;
    public List<PackageListBean> packageList;

    public static class PackageListBean {
        public String id;
        public String name;
        public BigDecimal total;
        public BigDecimal used;
        public BigDecimal price;
        public String expireDate;
        public int status;
    }
}
