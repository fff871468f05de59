/*
 * Plain data holder for membership settings: two pairs of boolean flags, one pair for each login
 * provider named in the field comments, plus an integer winning probability. It has no logic
 * beyond getters, setters and toString, and every field reads false or 0 until a setter runs.
 */
package com.norletor.pretouch;

/**
 * @描述： 会员相关配置
 */
public class VipConfig {

    private boolean xiaomiIsRecallPaySub;//小米登录后是否是会员
    private boolean hauweiIsRecallPaySub;//华为登录后是否是会员
    private boolean xiaomiIsCloseVipRecall;//关闭小米的会员回调
    private boolean huaweiIsCloseVipRecall;//关闭华为的会员回调

    /**
     * 中奖概率
     */
    private int ProbabilityOfWinning;


    public int getProbabilityOfWinning() {
        return ProbabilityOfWinning;
    }

    public boolean isHauweiIsRecallPaySub() {
        return hauweiIsRecallPaySub;
    }

    public boolean isHuaweiIsCloseVipRecall() {
        return huaweiIsCloseVipRecall;
    }

    public boolean isXiaomiIsCloseVipRecall() {
        return xiaomiIsCloseVipRecall;
    }

    public boolean isXiaomiIsRecallPaySub() {
        return xiaomiIsRecallPaySub;
    }

    public void setHauweiIsRecallPaySub(boolean hauweiIsRecallPaySub) {
        this.hauweiIsRecallPaySub = hauweiIsRecallPaySub;
    }

    public void setHuaweiIsCloseVipRecall(boolean huaweiIsCloseVipRecall) {
        this.huaweiIsCloseVipRecall = huaweiIsCloseVipRecall;
    }

    /**
     * Stored exactly as given. No range or unit is checked, so any int, negative ones included, is
     * accepted.
     */
    public void setProbabilityOfWinning(int probabilityOfWinning) {
        ProbabilityOfWinning = probabilityOfWinning;
    }

    public void setXiaomiIsCloseVipRecall(boolean xiaomiIsCloseVipRecall) {
        this.xiaomiIsCloseVipRecall = xiaomiIsCloseVipRecall;
    }

    public void setXiaomiIsRecallPaySub(boolean xiaomiIsRecallPaySub) {
        this.xiaomiIsRecallPaySub = xiaomiIsRecallPaySub;
    }

    /**
     * Lists all five fields by name, which makes it suited to log output.
     */
    @Override
    public String toString() {
        return "VipConfig{" +
                "xiaomiIsRecallPaySub=" + xiaomiIsRecallPaySub +
                ", hauweiIsRecallPaySub=" + hauweiIsRecallPaySub +
                ", xiaomiIsCloseVipRecall=" + xiaomiIsCloseVipRecall +
                ", huaweiIsCloseVipRecall=" + huaweiIsCloseVipRecall +
                ", ProbabilityOfWinning=" + ProbabilityOfWinning +
                '}';
    }
}
