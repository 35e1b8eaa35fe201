/*
 * Maps an employee JSON object onto a fresh Profile(0). It reads personal details, government ID
 * numbers, dates, salary, status and photo fields, then six optional nested objects: company,
 * role, branch, department, level and position. Each nested object supplies an id and a name. Any
 * object that is absent leaves the matching Profile fields as Profile(0) set them. The same
 * Profile is returned in every case, so this mapper never returns null.
 */
package com.galmedor.squares.android.squaresmvp.rest.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.model.Profile
import java.lang.reflect.Type

class EmployeeDeserializer : JsonDeserializer<Any?> {

    /**
     * Most string fields are assigned straight from getJsonValue, so whatever it yields, null
     * included, lands in the field. Only onboarded, the nested ids and roleName use non-null
     * casts, so those keys must be present.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Profile {
        val profile = Profile(0)
        val jsonObject = json.asJsonObject
        if (jsonObject != null && (jsonObject as Any) !is JsonNull) {

            profile.firstName = JsonHelpers.getJsonValue(jsonObject, "first_name", String::class.java)
            profile.middleName = JsonHelpers.getJsonValue(jsonObject, "middle_name", String::class.java)
            profile.lastName = JsonHelpers.getJsonValue(jsonObject, "last_name", String::class.java)
            profile.employeeNumber = JsonHelpers.getJsonValue(jsonObject, "employee_number", String::class.java)

            profile.countryCode = JsonHelpers.getJsonValue(jsonObject, "country_code", String::class.java)
            profile.mobileNumber = JsonHelpers.getJsonValue(jsonObject, "mobile_number", String::class.java)

            profile.sssNumber = JsonHelpers.getJsonValue(jsonObject, "sss", String::class.java)
            profile.tin = JsonHelpers.getJsonValue(jsonObject, "tin", String::class.java)
            profile.philhealthIdNumber = JsonHelpers.getJsonValue(jsonObject, "philhealth", String::class.java)
            profile.hdmfNumber = JsonHelpers.getJsonValue(jsonObject, "pag_ibig", String::class.java)

            profile.onboarded = JsonHelpers.getJsonValue(jsonObject, "onboarded", Boolean::class.java) as Boolean
            profile.civilStatus = JsonHelpers.getJsonValue(jsonObject, "civil_status", String::class.java)
            profile.gender = JsonHelpers.getJsonValue(jsonObject, "gender", String::class.java)

            // The dates are read as strings first so that parseApiDateStrict only runs on a
            // non-null value. When a key is absent, the Profile keeps its default date.
            val dateOfBirth = JsonHelpers.getJsonValue(jsonObject, "date_of_birth", String::class.java)
            val dateHired = JsonHelpers.getJsonValue(jsonObject, "date_hired", String::class.java)

            if (dateOfBirth != null)
                profile.dateOfBirth = SquaresUtils.parseApiDateStrict(dateOfBirth)
            if (dateHired != null)
                profile.dateHired = SquaresUtils.parseApiDateStrict(dateHired)

            // basic_salary is kept as the raw string, with no numeric parsing.
            profile.basicSalary = JsonHelpers.getJsonValue(jsonObject, "basic_salary", String::class.java)
            profile.status = JsonHelpers.getJsonValue(jsonObject, "status", String::class.java)

            // The photo URL is stored in remoteId and the photo file name in syncStatus, so code
            // reading those two Profile fields gets photo data.
            profile.remoteId = JsonHelpers.getJsonValue(jsonObject, "photo_url", String::class.java)
            profile.syncStatus = JsonHelpers.getJsonValue(jsonObject, "photo_filename", String::class.java)

            // Each nested block runs only when getJsonValue returns an object. Inside it, the id
            // cast as Int must succeed, while the name may be null.
            val employeeCompany = JsonHelpers.getJsonValue(jsonObject, "company", JsonObject::class.java)
            if (employeeCompany != null) {
                profile.companyId = JsonHelpers.getJsonValue(employeeCompany, "id", Int::class.java) as Int
                profile.companyName = JsonHelpers.getJsonValue(employeeCompany, "name", String::class.java)
            }

            val employeeRole = JsonHelpers.getJsonValue(jsonObject, "role", JsonObject::class.java)
            if (employeeRole != null) {
                // Unlike the other nested names, roleName is cast to a non-null String, so a role
                // object without a name fails here instead of storing null.
                profile.roleId = JsonHelpers.getJsonValue(employeeRole, "id", Int::class.java) as Int
                profile.roleName = JsonHelpers.getJsonValue(employeeRole, "name", String::class.java) as String
            }

            val employeeBranch = JsonHelpers.getJsonValue(jsonObject, "branch", JsonObject::class.java)
            if (employeeBranch != null) {
                profile.branchId = JsonHelpers.getJsonValue(employeeBranch, "id", Int::class.java) as Int
                profile.branchName = JsonHelpers.getJsonValue(employeeBranch, "name", String::class.java)
            }

            val employeeDepartment = JsonHelpers.getJsonValue(jsonObject, "department", JsonObject::class.java)
            if (employeeDepartment != null) {
                profile.departmentId = JsonHelpers.getJsonValue(employeeDepartment, "id", Int::class.java) as Int
                profile.departmentName = JsonHelpers.getJsonValue(employeeDepartment, "name", String::class.java)
            }

            val employeeLevel = JsonHelpers.getJsonValue(jsonObject, "level", JsonObject::class.java)
            if (employeeLevel != null) {
                profile.levelId = JsonHelpers.getJsonValue(employeeLevel, "id", Int::class.java) as Int
                profile.levelName = JsonHelpers.getJsonValue(employeeLevel, "name", String::class.java)
            }

            val employeePosition = JsonHelpers.getJsonValue(jsonObject, "position", JsonObject::class.java)
            if (employeePosition != null) {
                profile.positionId = JsonHelpers.getJsonValue(employeePosition, "id", Int::class.java) as Int
                profile.positionName = JsonHelpers.getJsonValue(employeePosition, "name", String::class.java)
            }

        }
        return profile
    }
}
