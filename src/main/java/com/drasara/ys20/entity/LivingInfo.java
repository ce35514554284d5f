package com.drasara.ys20.entity;

/**
 * 生活习惯（URL_GET_LIVINGINFO / URL_SAVE_LIVINGINFO）
 * isSmoke: 0 否，其他 是；isDrink、diet、jobType 为从 1 开始的选项序号。
 */
public class LivingInfo {

    // The options start at 1 so that a fresh object renders the first choice of each list before
    // the server answers (LivingInfoActivity looks each one up as code - 1).
    private int isSmoke;
    private int isDrink = 1;
    private int diet = 1;
    private int jobType = 1;

    public int getIsSmoke() {
        return isSmoke;
    }

    public void setIsSmoke(int isSmoke) {
        this.isSmoke = isSmoke;
    }

    public int getIsDrink() {
        return isDrink;
    }

    public void setIsDrink(int isDrink) {
        this.isDrink = isDrink;
    }

    public int getDiet() {
        return diet;
    }

    public void setDiet(int diet) {
        this.diet = diet;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }
}
