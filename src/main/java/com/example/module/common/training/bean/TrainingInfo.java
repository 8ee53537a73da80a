/*
 * Holds one training's details as a plain bean: every field is private and is read or written
 * through a matching getter and setter, with no checks, conversions or derived values, so what
 * goes in is what comes out. The two admin flags use is/set accessors named without the Is prefix,
 * and IsAdmin is declared after its accessors rather than with the other fields.
 */
package com.example.module.common.training.bean;

public class TrainingInfo {

    private int Id;
    private String Name;
    /**
     * The sign-up and training dates are kept as strings and nothing here parses or orders them,
     * so no check ties SignStartDate before SignEndDate or StartDate before EndDate.
     */
    private String SignStartDate;
    private String SignEndDate;
    private String StartDate;
    private String EndDate;
    private String Organizers;
    private String Address;
    private String Img;
    private String TeachingPlan;
    private String Description;
    /**
     * Credit values are doubles, so fractional credits such as 0.5 are kept; both default to 0.0
     * until set.
     */
    private double ClassCredits;
    private double CourseTotalCredit;
    private String Teacher;
    private String TrainingObject;
    /**
     * Defaults to 0 when never set, like Id; the setter accepts any int, including negatives.
     */
    private int UserCount;
    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    private String Status;
    /**
     * Defaults to false; it is read through isAgencyAdmin and written through setAgencyAdmin.
     */
    private boolean IsAgencyAdmin;

    public boolean isAgencyAdmin() {
        return IsAgencyAdmin;
    }

    public void setAgencyAdmin(boolean agencyAdmin) {
        IsAgencyAdmin = agencyAdmin;
    }

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    /**
     * Backs isAdmin and setAdmin above; defaults to false.
     */
    private boolean IsAdmin;


    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSignStartDate() {
        return SignStartDate;
    }

    public void setSignStartDate(String SignStartDate) {
        this.SignStartDate = SignStartDate;
    }

    public String getSignEndDate() {
        return SignEndDate;
    }

    public void setSignEndDate(String SignEndDate) {
        this.SignEndDate = SignEndDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getOrganizers() {
        return Organizers;
    }

    public void setOrganizers(String Organizers) {
        this.Organizers = Organizers;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getTeachingPlan() {
        return TeachingPlan;
    }

    public void setTeachingPlan(String TeachingPlan) {
        this.TeachingPlan = TeachingPlan;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public double getClassCredits() {
        return ClassCredits;
    }

    public void setClassCredits(double ClassCredits) {
        this.ClassCredits = ClassCredits;
    }

    public double getCourseTotalCredit() {
        return CourseTotalCredit;
    }

    public void setCourseTotalCredit(double CourseTotalCredit) {
        this.CourseTotalCredit = CourseTotalCredit;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String Teacher) {
        this.Teacher = Teacher;
    }

    public String getTrainingObject() {
        return TrainingObject;
    }

    public void setTrainingObject(String TrainingObject) {
        this.TrainingObject = TrainingObject;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int UserCount) {
        this.UserCount = UserCount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
