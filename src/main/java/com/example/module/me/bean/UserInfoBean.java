/*
 * Carries one user's profile and credit standing as plain fields, each with one getter and one
 * setter, plus a toString. Almost every value, credits included, is kept as text; only GroupId and
 * TotalUserCount are ints and PassFlag is a boolean. Nothing is validated, parsed or derived here,
 * so callers own conversion and null handling.
 */
package com.example.module.me.bean;

public class UserInfoBean {

    /**
     * NationName and PartyName sit beside Nation and Party, yet each field of a pair is stored on
     * its own; setting one never changes the other.
     */
    private String NationName;
    private String PartyName;
    private String UserPhoto;
    /**
     * Credit values here are strings, so arithmetic needs parsing: Double.parseDouble("12.5")
     * gives 12.5, while a null field throws NullPointerException and text like "n/a" throws
     * NumberFormatException.
     */
    private String MonthRequiredCredit;
    private String TodayCredit;
    private String MonthCredit;

    /**
     * A primitive boolean, so it reads false until set and cannot hold an unknown state, unlike
     * the text IsFirstLogin.
     */
    private boolean PassFlag;

    /**
     * Username and UserAccount are stored separately; neither is used to look up or fill the
     * other.
     */
    private String Username;
    private String UserAccount;
    private String Roles;
    private String Portal;
    private String PortalName;
    private String GroupName;
    /**
     * A primitive int that defaults to 0, kept apart from GroupName; nothing checks that the two
     * describe the same group.
     */
    private int GroupId;
    /**
     * Grade and GradeName, like Degree and DegreeName, are set separately, so a caller changing
     * one must also set the other to keep them matching.
     */
    private String Grade;
    private String GradeName;
    private String UserZW;
    /**
     * Stored as text, so leading zeros and a plus sign survive, which an int field would drop.
     */
    private String Mobile;
    private String Tel;
    private String Email;
    private String DepartmentName;
    private String Birthday;
    private String Sex;
    private String Nation;
    private String Degree;
    private String DegreeName;
    private String ExamCredit;
    private String IdCard;
    private String Party;

    /**
     * TotalCredit and the need and required credit fields are separate strings; nothing here
     * compares earned with needed credit, and PassFlag is stored as given, not worked out from
     * them.
     */
    private String TotalCredit;
    private String Result;
    private String Learncount;
    private String ScoreRank;
    private String NeedCredit;
    private String NeedRequiredCredit;
    private String RequiredCredit;
    private String ElectiveCredit;
    /**
     * Kept as text rather than boolean, so callers must compare its content themselves; it is null
     * until set.
     */
    private String IsFirstLogin;
    private String PcCredit;
    private String MobileCredit;
    /**
     * An int, so the count reads 0 both when unset and when truly zero, and the two cases cannot
     * be told apart.
     */
    private int TotalUserCount;
    private String TrainningCredit;

    /**
     * 需要满足的培训学时
     */

    private String NeedTrainingCredit;

    public String getNationName() {
        return NationName;
    }

    /**
     * Assigns without the this prefix because the parameter's lower-case name differs from the
     * field's.
     */
    public void setNationName(String nationName) {
        NationName = nationName;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getMonthRequiredCredit() {
        return MonthRequiredCredit;
    }

    public void setMonthRequiredCredit(String monthRequiredCredit) {
        MonthRequiredCredit = monthRequiredCredit;
    }

    public String getTodayCredit() {
        return TodayCredit;
    }

    public void setTodayCredit(String todayCredit) {
        TodayCredit = todayCredit;
    }

    public String getMonthCredit() {
        return MonthCredit;
    }

    public void setMonthCredit(String monthCredit) {
        MonthCredit = monthCredit;
    }

    /**
     * Named isPassFlag rather than getPassFlag, the usual bean form for a boolean, so bean tools
     * see a property named passFlag.
     */
    public boolean isPassFlag() {
        return PassFlag;
    }

    public void setPassFlag(boolean passFlag) {
        PassFlag = passFlag;
    }

    public String getUsername() {
        return Username;
    }

    public String getExamCredit() {
        return ExamCredit;
    }

    public void setExamCredit(String examCredit) {
        ExamCredit = examCredit;
    }

    /**
     * Here the parameter shares the field's exact name, so this. is required; without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String UserAccount) {
        this.UserAccount = UserAccount;
    }

    public String getRoles() {
        return Roles;
    }

    public void setRoles(String Roles) {
        this.Roles = Roles;
    }

    public String getPortal() {
        return Portal;
    }

    public void setPortal(String Portal) {
        this.Portal = Portal;
    }

    public String getPortalName() {
        return PortalName;
    }

    public void setPortalName(String PortalName) {
        this.PortalName = PortalName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int GroupId) {
        this.GroupId = GroupId;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String Grade) {
        this.Grade = Grade;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }

    public String getUserZW() {
        return UserZW;
    }

    public void setUserZW(String UserZW) {
        this.UserZW = UserZW;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String Nation) {
        this.Nation = Nation;
    }

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String Degree) {
        this.Degree = Degree;
    }

    public String getDegreeName() {
        return DegreeName;
    }

    public void setDegreeName(String DegreeName) {
        this.DegreeName = DegreeName;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String IdCard) {
        this.IdCard = IdCard;
    }

    public String getParty() {
        return Party;
    }

    public void setParty(String Party) {
        this.Party = Party;
    }

    /**
     * Returns the stored text as is, with no trimming or number formatting, so "12.50" and "12.5"
     * compare unequal as strings.
     */
    public String getTotalCredit() {
        return TotalCredit;
    }

    public void setTotalCredit(String TotalCredit) {
        this.TotalCredit = TotalCredit;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getLearncount() {
        return Learncount;
    }

    public void setLearncount(String Learncount) {
        this.Learncount = Learncount;
    }

    public String getScoreRank() {
        return ScoreRank;
    }

    public void setScoreRank(String ScoreRank) {
        this.ScoreRank = ScoreRank;
    }

    public String getNeedCredit() {
        return NeedCredit;
    }

    public void setNeedCredit(String NeedCredit) {
        this.NeedCredit = NeedCredit;
    }

    public String getNeedRequiredCredit() {
        return NeedRequiredCredit;
    }

    public void setNeedRequiredCredit(String NeedRequiredCredit) {
        this.NeedRequiredCredit = NeedRequiredCredit;
    }

    public String getRequiredCredit() {
        return RequiredCredit;
    }

    public void setRequiredCredit(String RequiredCredit) {
        this.RequiredCredit = RequiredCredit;
    }

    public String getElectiveCredit() {
        return ElectiveCredit;
    }

    public void setElectiveCredit(String ElectiveCredit) {
        this.ElectiveCredit = ElectiveCredit;
    }

    public String getIsFirstLogin() {
        return IsFirstLogin;
    }

    public void setIsFirstLogin(String IsFirstLogin) {
        this.IsFirstLogin = IsFirstLogin;
    }

    public String getPcCredit() {
        return PcCredit;
    }

    public void setPcCredit(String PcCredit) {
        this.PcCredit = PcCredit;
    }

    public String getMobileCredit() {
        return MobileCredit;
    }

    public void setMobileCredit(String MobileCredit) {
        this.MobileCredit = MobileCredit;
    }

    public int getTotalUserCount() {
        return TotalUserCount;
    }

    /**
     * Accepts any int, negative values included; no range check is made.
     */
    public void setTotalUserCount(int TotalUserCount) {
        this.TotalUserCount = TotalUserCount;
    }

    public String getTrainningCredit() {
        return TrainningCredit;
    }

    public void setTrainningCredit(String TrainningCredit) {
        this.TrainningCredit = TrainningCredit;
    }

    public String getNeedTrainingCredit() {
        return NeedTrainingCredit;
    }

    public void setNeedTrainingCredit(String needTrainingCredit) {
        NeedTrainingCredit = needTrainingCredit;
    }

    /**
     * Prints 36 of the 43 fields, leaving out NationName, PartyName, UserPhoto,
     * MonthRequiredCredit, TodayCredit, MonthCredit and NeedTrainingCredit. The string does carry
     * Mobile, Tel, Email, Birthday and IdCard, so wherever it is printed those values appear with
     * it.
     */
    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and a null one prints as 'null', so a null
        // Username gives Username='null'. GroupId, TotalUserCount, PassFlag and TrainningCredit
        // print bare, so a null TrainningCredit shows as TrainningCredit=null.
        return "UserInfoBean{" +
                "Username='" + Username + '\'' +
                ", UserAccount='" + UserAccount + '\'' +
                ", Roles='" + Roles + '\'' +
                ", Portal='" + Portal + '\'' +
                ", PortalName='" + PortalName + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", GroupId=" + GroupId +
                ", Grade='" + Grade + '\'' +
                ", GradeName='" + GradeName + '\'' +
                ", UserZW='" + UserZW + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Tel='" + Tel + '\'' +
                ", Email='" + Email + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Nation='" + Nation + '\'' +
                ", Degree='" + Degree + '\'' +
                ", DegreeName='" + DegreeName + '\'' +
                ", ExamCredit='" + ExamCredit + '\'' +
                ", IdCard='" + IdCard + '\'' +
                ", Party='" + Party + '\'' +
                ", TotalCredit='" + TotalCredit + '\'' +
                ", Result='" + Result + '\'' +
                ", Learncount='" + Learncount + '\'' +
                ", ScoreRank='" + ScoreRank + '\'' +
                ", NeedCredit='" + NeedCredit + '\'' +
                ", NeedRequiredCredit='" + NeedRequiredCredit + '\'' +
                ", RequiredCredit='" + RequiredCredit + '\'' +
                ", ElectiveCredit='" + ElectiveCredit + '\'' +
                ", IsFirstLogin='" + IsFirstLogin + '\'' +
                ", PcCredit='" + PcCredit + '\'' +
                ", MobileCredit='" + MobileCredit + '\'' +
                ", TotalUserCount=" + TotalUserCount +
                ", TrainningCredit=" + TrainningCredit +
                ", PassFlag=" + PassFlag +
                '}';
    }
}
