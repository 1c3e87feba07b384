/*
 * Data holder for a response made of a header and a list of login strategy entries, whose list
 * starts empty rather than null.
 */
package com.sydarel.bean;

import java.util.ArrayList;
import java.util.List;

public class ResFPCode {
    ResponseHeander header;

    public ResponseHeander getHeader() {
        return header;
    }

    public void setHeader(ResponseHeander header) {
        this.header = header;
    }

    List<StrategyDetail> loginStrategy = new ArrayList<>();

    public List<StrategyDetail> getLoginStrategy() {
        return loginStrategy;
    }

    public void setLoginStrategy(List<StrategyDetail> loginStrategy) {
        this.loginStrategy = loginStrategy;
    }


}
