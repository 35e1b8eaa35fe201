/*
 * Employee profile whose public mutable fields Gson maps from JSON. The fields cover names,
 * contact data, government ID numbers, employment details, and the ids and names of company, role,
 * branch, department, level and position. equals, hashCode and toString each cover the same 31
 * annotated fields in the same order. syncStatus and remoteId are left out of all three. One
 * static preference list is shared by every Profile, and a Companion instance is created when the
 * class loads.
 */
package com.galmedor.squares.android.squaresmvp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * POJO for employee's profile
 */
public final class Profile {

    /**
     * Created once at class load through the byte constructor.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Fields start as null, 0 or false, so a Profile made by the byte constructor holds no data
     * until its fields are assigned.
     */
    @SerializedName("first_name") public String firstName = null;
    @SerializedName("middle_name") public String middleName = null;
    @SerializedName("last_name") public String lastName = null;
    @SerializedName("id") public int companyId = 0;
    @SerializedName("name") public String companyName = null;
    @SerializedName("employee_number") public String employeeNumber = null;
    @SerializedName("country_code") public String countryCode = null;
    @SerializedName("mobile_number") public String mobileNumber = null;
    @SerializedName("sss") public String sssNumber = null;
    @SerializedName("tin") public String tin = null;
    @SerializedName("philhealth") public String philhealthIdNumber = null;
    @SerializedName("pag_ibig") public String hdmfNumber = null;
    @SerializedName("umid") public String umid = null;
    @SerializedName("email") public String email = null;
    @SerializedName("id") public int roleId = 0;
    @SerializedName("name") public String roleName = null;
    @SerializedName("id") public int branchId = 0;
    @SerializedName("name") public String branchName = null;
    @SerializedName("id") public int departmentId = 0;
    @SerializedName("name") public String departmentName = null;
    @SerializedName("id") public int levelId = 0;
    @SerializedName("name") public String levelName = null;
    @SerializedName("id") public int positionId = 0;
    @SerializedName("name") public String positionName = null;
    /**
     * Dates are compared in equals with Objects.equals, which is null-safe and defers to
     * Date.equals, comparing millisecond times.
     */
    @SerializedName("date_of_birth") public Date dateOfBirth = null;
    @SerializedName("civil_status") public String civilStatus = null;
    @SerializedName("gender") public String gender = null;
    @SerializedName("date_hired") public Date dateHired = null;
    /**
     * basicSalary is kept as a String, so it is compared and hashed as text, not as a number.
     */
    @SerializedName("basic_salary") public String basicSalary = null;
    @SerializedName("status") public String status = null;
    @SerializedName("onboarded") public boolean onboarded = false;

    /**
     * syncStatus and remoteId have no SerializedName and play no part in equals, hashCode or
     * toString. Two profiles that differ only in these two fields therefore count as equal.
     */
    public String syncStatus;
    public String remoteId;

    /**
     * Static, so one list is shared by all Profile instances. getPreferences returns this same
     * list, not a copy, so a change made through it is seen everywhere.
     */
    private static List<Preference> preferences = new ArrayList<>();

    /**
     * Private; instances come from the public byte constructor, whose argument is ignored.
     */
    private Profile() {}

    public Profile(byte b) {
        this();
    }

    public static final List<Preference> getPreferences() {
        return preferences;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Profile)) return false;
        Profile profile = (Profile) other;
        // Strings use TextUtils.equals, which treats two nulls as equal and so matches hashCode
        // mapping null to 0. Ints and the onboarded flag compare with ==. Keep this field order
        // and set in step with hashCode.
        return TextUtils.equals(firstName, profile.firstName) &&
                TextUtils.equals(middleName, profile.middleName) &&
                TextUtils.equals(lastName, profile.lastName) &&
                (companyId == profile.companyId) &&
                TextUtils.equals(companyName, profile.companyName) &&
                TextUtils.equals(employeeNumber, profile.employeeNumber) &&
                TextUtils.equals(countryCode, profile.countryCode) &&
                TextUtils.equals(mobileNumber, profile.mobileNumber) &&
                TextUtils.equals(sssNumber, profile.sssNumber) &&
                TextUtils.equals(tin, profile.tin) &&
                TextUtils.equals(philhealthIdNumber, profile.philhealthIdNumber) &&
                TextUtils.equals(hdmfNumber, profile.hdmfNumber) &&
                TextUtils.equals(umid, profile.umid) &&
                TextUtils.equals(email, profile.email) &&
                (roleId == profile.roleId) &&
                TextUtils.equals(roleName, profile.roleName) &&
                (branchId == profile.branchId) &&
                TextUtils.equals(branchName, profile.branchName) &&
                (departmentId == profile.departmentId) &&
                TextUtils.equals(departmentName, profile.departmentName) &&
                (levelId == profile.levelId) &&
                TextUtils.equals(levelName, profile.levelName) &&
                (positionId == profile.positionId) &&
                TextUtils.equals(positionName, profile.positionName) &&
                Objects.equals(dateOfBirth, profile.dateOfBirth) &&
                TextUtils.equals(civilStatus, profile.civilStatus) &&
                TextUtils.equals(gender, profile.gender) &&
                Objects.equals(dateHired, profile.dateHired) &&
                TextUtils.equals(basicSalary, profile.basicSalary) &&
                TextUtils.equals(status, profile.status) &&
                (onboarded == profile.onboarded);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 31 and adds the next field's hash, and int
        // overflow simply wraps. Example: if firstName is "A" (hash 65) and every other field is
        // null, zero or false, each of the 30 later steps adds 0. The result is then 65 times 31
        // to the 30th power, wrapped to an int.
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (middleName != null ? middleName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + companyId;
        result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (employeeNumber != null ? employeeNumber.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (mobileNumber != null ? mobileNumber.hashCode() : 0);
        result = 31 * result + (sssNumber != null ? sssNumber.hashCode() : 0);
        result = 31 * result + (tin != null ? tin.hashCode() : 0);
        result = 31 * result + (philhealthIdNumber != null ? philhealthIdNumber.hashCode() : 0);
        result = 31 * result + (hdmfNumber != null ? hdmfNumber.hashCode() : 0);
        result = 31 * result + (umid != null ? umid.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + roleId;
        result = 31 * result + (roleName != null ? roleName.hashCode() : 0);
        result = 31 * result + branchId;
        result = 31 * result + (branchName != null ? branchName.hashCode() : 0);
        result = 31 * result + departmentId;
        result = 31 * result + (departmentName != null ? departmentName.hashCode() : 0);
        result = 31 * result + levelId;
        result = 31 * result + (levelName != null ? levelName.hashCode() : 0);
        result = 31 * result + positionId;
        result = 31 * result + (positionName != null ? positionName.hashCode() : 0);
        result = 31 * result + (dateOfBirth != null ? dateOfBirth.hashCode() : 0);
        result = 31 * result + (civilStatus != null ? civilStatus.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (dateHired != null ? dateHired.hashCode() : 0);
        result = 31 * result + (basicSalary != null ? basicSalary.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (onboarded ? 1 : 0);

        return result;
    }

    @Override
    public String toString() {
        // Every field is printed under its own name except hdmfNumber, which is labelled hdmf; the
        // output includes the ID numbers and salary.
        return "Profile(" +
                "firstName=" + firstName +
                ", middleName=" + middleName +
                ", lastName=" + lastName +
                ", companyId=" + companyId +
                ", companyName=" + companyName +
                ", employeeNumber=" + employeeNumber +
                ", countryCode=" + countryCode +
                ", mobileNumber=" + mobileNumber +
                ", sssNumber=" + sssNumber +
                ", tin=" + tin +
                ", philhealthIdNumber=" + philhealthIdNumber +
                ", hdmf=" + hdmfNumber +
                ", umid=" + umid +
                ", email=" + email +
                ", roleId=" + roleId +
                ", roleName=" + roleName +
                ", branchId=" + branchId +
                ", branchName=" + branchName +
                ", departmentId=" + departmentId +
                ", departmentName=" + departmentName +
                ", levelId=" + levelId +
                ", levelName=" + levelName +
                ", positionId=" + positionId +
                ", positionName=" + positionName +
                ", dateOfBirth=" + dateOfBirth +
                ", civilStatus=" + civilStatus +
                ", gender=" + gender +
                ", dateHired=" + dateHired +
                ", basicSalary=" + basicSalary +
                ", status=" + status +
                ", onboarded=" + onboarded +
                ")";
    }

    /**
     * Has no fields or methods beyond its two constructors.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
