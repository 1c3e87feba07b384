// Stand-in for the login SDK's request/response bean com.sydarel.bean.StrategyDetail (no fields are read).
package com.sydarel.bean;

public class StrategyDetail {
}
