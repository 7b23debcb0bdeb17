/*
 * Holds a user's profile and keeps the user's current organization and building choice in
 * SharedPreferences, so the choice lasts longer than this object. The organizationInfos tree is
 * walked three levels deep (division, company, then the third-level node). The init methods write
 * Gson JSON of the chosen nodes under keys such as d_division, d_company, d_career_office, d_build
 * and d_default_organization. Most getters, and the properties at the end that forward to them,
 * re-read one of those keys and parse it into a QryOrgResult on every call, so their results
 * follow whatever was last written. initBuBuild and initBuild read organizationInfos, so it must
 * be set before they run, and initOrgnize expects d_build to already hold the building whose
 * parents it should store.
 */
package com.lorlatra.commonlibrary.model.result.login

import com.lorlatra.commonlibrary.model.enum_.TCRolePermissionType
import com.lorlatra.commonlibrary.model.result.customer.UserDictAtResult
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.model.result.QryOrgResult

/**
 * 用户信息
 */
data class PersonalInfoResult(
    var appId: String? = null,
    var avatarUrl: String? = null,
    // 组织
    var organizationInfos: ArrayList<QryOrgResult>? = null,
    var expertiseFields: ArrayList<UserDictAtResult>? = null,
    var infoCompleteness: String? = null,
    var orgName: String? = null,
    var personalityTags: ArrayList<UserDictAtResult>? = null,
    var phone: String? = null,
    var roleName: String? = null,
    var servedPeopleNum: String? = null,

    //公司名
    var topOrgName: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var wechat: String? = null,
    var workExperience: String? = null,
    var workExperienceDesc: String? = null,
    var workNo: String? = null,
    var tiktok: String? = null
) {
    //当前选择的位置
    var choosePosition = 0

    // 过滤无楼盘信息的
    var buildingList = ArrayList<ThreeLevel>()
    /**
     * Filled by initBuBuild, while buildingList is filled by initBuild. Both lists are declared in
     * the class body, so the data-class equals, hashCode, copy and toString ignore them, as they
     * ignore choosePosition.
     */
    var buildingChuList = ArrayList<ThreeLevel>()


    /**
     * Clamps only the upper side: an index at or beyond list.size becomes 0, e.g. choosePosition 3
     * with a 2-entry list gives 0. A negative index is left as it is, and getCityCode treats a
     * negative index as having no building.
     */
    fun changePosition(list: ArrayList<QryOrgResult>) {
        if (choosePosition >= list.size) {
            choosePosition = 0
        }
    }

    //获取服务楼盘的
    fun getAllServiceBuilding(): String {
        // Joins the aliases of buildingList with commas, adding a separator only once the string
        // is non-empty, so aliases A and B give "A,B". This stays empty until initBuild has filled
        // buildingList.
        var returnValue = ""
        buildingList.forEach {
            // Each entry is cast to QryOrgResult because buildingAlias is read from that type, and
            // each alias goes through StringUtls.getFitString before it is joined.
            it as QryOrgResult
            if (returnValue.isNotEmpty()) {
                returnValue += "," + StringUtls.getFitString(it.buildingAlias)
            } else {
                returnValue = StringUtls.getFitString(it.buildingAlias)
            }
        }
        return returnValue
    }

    //获取当前选中的楼盘
    fun getBuild(): ThreeLevel? {
        // Parses the building stored under d_build, which initBuild, initBuildingId and
        // initOrgnize write. The QryOrgResult is returned under the wider ThreeLevel type.
        val result = SharedPreferenceUtil
            .getValue(BaseApplication.getInstance(), "d_build", "").toString()
        return GsonUtils().fromJson(
            result, QryOrgResult::class.java
        )
    }

    //获取当前选中组织的上级组织列表
    fun getBuildList(): ArrayList<ThreeLevel>? {
        // Reads d_company and returns that company's child list, i.e. the nodes one level below
        // the stored company, or null when no object is parsed.
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_company", "").toString()
        return GsonUtils().fromJson(
            result,
            QryOrgResult::class.java
        )?.child
    }

    /**
     * Uses the same d_build record as getBuild, reduced to its buildingAlias through
     * StringUtls.getFitString.
     */
    fun getBuildingAlias(): String =
        StringUtls.getFitString(
            GsonUtils().fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build", "").toString(),
                QryOrgResult::class.java
            )?.buildingAlias
        )

    fun getBuildingId(): String? {
        // The return inside let ends the function when a stored building parses, so the trailing
        // line runs only when no object comes back. Both paths pass through
        // StringUtls.getFitString. initOrgnize calls this once for every node it compares.
        val result = GsonUtils()
            .fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build", "").toString(),
                QryOrgResult::class.java
            )?.let {
                return StringUtls.getFitString(it.buildingId)
            }
        return StringUtls.getFitString(null)
    }

    /**
     * Returns the full QryOrgResult from d_build, where getBuild returns it as a ThreeLevel.
     */
    fun getBuildingInfo(): QryOrgResult? {
        return GsonUtils()
            .fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build", "").toString(),
                QryOrgResult::class.java
            )

    }

    fun getBuildingName(): String =
        StringUtls.getFitString(
            GsonUtils().fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build", "").toString(),
                QryOrgResult::class.java
            )?.buildingName
        )

    /**
     * Reads d_career_office. initBuBuild writes this key for the career-office level and for a
     * defaultOrgId match, and initBuBuild blanks it on first open. initBuild never writes it.
     */
    fun getCareerOffice(): ThreeLevel? {
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_career_office", "").toString()
        return GsonUtils().fromJson(
            result, QryOrgResult::class.java
        )
    }

    /**
     * Returns null in three cases: a negative choosePosition, a null organizationInfos, or no
     * object parsed from d_build. Because the let returns from the function, the parsed building's
     * cityCode is the only non-null result.
     */
    fun getCityCode(): String? {
        //没有楼盘
        if (choosePosition < 0) {
            return null
        }
        if (organizationInfos == null) {
            return null
        }
        return GsonUtils()
            .fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build", "").toString(),
                QryOrgResult::class.java
            )?.let {
                return it.cityCode
            }
    }

    /**
     * Unlike getCityCode, this has no checks on choosePosition or organizationInfos, and it passes
     * cityName through getFitString.
     */
    fun getCityName(): String? {
        return StringUtls.getFitString(
            GsonUtils()
                .fromJson(
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build", "").toString(),
                    QryOrgResult::class.java
                )?.cityName
        )
    }

    fun getCompany(): ThreeLevel? {
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_company", "").toString()
        return GsonUtils().fromJson(
            result, QryOrgResult::class.java
        )
    }

    /**
     * Reads d_division and returns its children, which are the nodes stored as companies when
     * initBuBuild or initBuild fills that key.
     */
    fun getCompanyList(): ArrayList<ThreeLevel>? {
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_division", "").toString()
        return GsonUtils().fromJson(
            result,
            QryOrgResult::class.java
        )?.child
    }

    fun getCompanyName(): String =
        StringUtls.getFitString(
            GsonUtils().fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_company", "").toString(),
                QryOrgResult::class.java
            )?.name
        )

    fun getCooperationMode(): String? =
        StringUtls.getFitString(
            GsonUtils().fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_build", "").toString(),
                QryOrgResult::class.java
            )?.cooperationMode
        )

    /**
     * Appends each alias followed by "、" and then drops the last character, so aliases A and B
     * give "A、B". With no entries the builder stays empty and nothing is removed.
     */
    fun getDiaplyBuildName(): String {
        val stringBuilder = StringBuilder("")
        organizationInfos?.forEach {
            stringBuilder.append(it.buildingAlias).append("、")
        }
        if (stringBuilder.isNotEmpty()) {
            // Exactly one character is deleted, which matches the one-character separator. A
            // longer separator would leave part of itself at the end.
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    fun getDivision(): ThreeLevel? {
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_division", "").toString()
        return GsonUtils().fromJson(
            result, QryOrgResult::class.java
        )
    }

    fun getDivisionName(): String =
        StringUtls.getFitString(
            GsonUtils().fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_division", "").toString(),
                QryOrgResult::class.java
            )?.name
        )


    /**
     * Uses the same join as getDiaplyBuildName, over each expertise field's paraValue.
     */
    fun getExpertiseFieldsName(): String {
        val stringBuilder = StringBuilder("")
        expertiseFields?.forEach {
            stringBuilder.append(it.paraValue).append("、")
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    //获取管理的组织
    fun getManagerOrganizationName(): String? {
        // organizationLevel defaults to 0 when unset. The division, company and career-office
        // levels each read their own key, and any other level falls through to
        // d_default_organization.
        val organizationLevel = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "organizationLevel", 0)
        if (organizationLevel == TCRolePermissionType.事业部.type) {

            val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_division", "").toString()
            return GsonUtils().fromJson(
                result, QryOrgResult::class.java
            )?.name
        }
        if (organizationLevel == TCRolePermissionType.公司.type) {
            val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_company", "").toString()
            return GsonUtils().fromJson(
                result, QryOrgResult::class.java
            )?.name
        }
        if (organizationLevel == TCRolePermissionType.事业处.type) {
            val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_career_office", "").toString()
            return GsonUtils().fromJson(
                result, QryOrgResult::class.java
            )?.name
        }
        // Used for levels not matched above. Unlike the branches above, this reads the same key
        // that getOrganization parses.
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_default_organization", "").toString()
        return GsonUtils().fromJson(
            result, QryOrgResult::class.java
        )?.name
    }

    // 获取当前选中的组织
    fun getOrganization(): QryOrgResult? {
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_default_organization", "").toString()
        return GsonUtils().fromJson(
            result,
            QryOrgResult::class.java
        )
    }

    // 获取当前选中组织的id
    fun getOrganizationId(): String? {
        // Reads the orgId of the stored default organization through getFitString. In initBuBuild,
        // this key comes from the first branch of the tree or from the defaultOrgId match.
        val result = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_default_organization", "").toString()
        return StringUtls.getFitString(
            GsonUtils().fromJson(
                result,
                QryOrgResult::class.java
            )?.orgId
        )
    }

    fun getOrganizationLevel(): String? {
        return StringUtls.getFitString(
            GsonUtils().fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_default_organization", "").toString(),
                QryOrgResult::class.java
            )?.level
        )
    }

    fun getOrganizationName(): String? {
        return StringUtls.getFitString(
            GsonUtils().fromJson(
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_default_organization", "").toString(),
                QryOrgResult::class.java
            )?.name
        )
    }

    /**
     * Uses the same join as getDiaplyBuildName, over each personality tag's paraValue.
     */
    fun getPersonalityTagsName(): String {
        val stringBuilder = StringBuilder("")
        personalityTags?.forEach {
            stringBuilder.append(it.paraValue).append("、")
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    /**
     * Maps the workExperience code to a range label, e.g. "3" gives "3到5年". A null field or any
     * code outside "1" to "5" gives an empty string.
     */
    fun getWorkTimeName(): String {
        return workExperience?.let {
            when (it) {
                "1" -> "1年以内"
                "2" -> "1到3年"
                "3" -> "3到5年"
                "4" -> "5到10年"
                "5" -> "10年以上"
                else -> ""
            }
        } ?: ""
    }

    //初始化默认选中的所属组织  只有第一次进入应用有效  切换身份无效   以下是初始化的特有顺序
    fun initBuBuild(isFirstOpenApp: Boolean) {

        // Starts from the stored default organization. A non-empty value means a choice already
        // exists, and all the default-selection branches below are skipped.
        var buildStr =
            SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "d_default_organization", "").toString()
        // On first open the company and career-office keys are blanked and buildStr is forced
        // empty, so a selection is always recomputed then. d_division and d_default_organization
        // are replaced only by whichever branch below writes them.
        if (isFirstOpenApp) {
            SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "d_company", "")
            SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "d_career_office", "")
            buildStr = ""
        }
        // When data_default_org is unset, the default -1 is turned into the string "-1". Only the
        // last branch compares orgId against this value.
        val defaultOrgId =
            SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "data_default_org", -1).toString()
        LogUtil.e("fff", "buildStr=${buildStr}defaultOrgId=${defaultOrgId}organizationInfos=${organizationInfos}")
        // buildingChuList is rebuilt on every call from each third-level node with a non-blank
        // displayInfo, in tree order. The clear keeps repeated calls from adding the same nodes
        // again.
        buildingChuList.clear()
        organizationInfos?.isSizeNotZero()?.let {
            it.forEach {
                it.child.forEach {
                    it.child.forEach {
                        if (!it.displayInfo.isNullOrBlank()) {
                            buildingChuList.add(it)
                        }
                    }
                }
            }
        }

        // Runs only when no default organization is stored or on first open. organizationLevel
        // then decides how many levels of the tree's first branch are stored.
        if (buildStr?.isEmpty() == true) {
            val organizationLevel =
                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "organizationLevel", 0)
            // At the division level, the first top-level node becomes both the division and the
            // default organization.
            if (organizationLevel == TCRolePermissionType.事业部.type) {
                organizationInfos?.isSizeNotZero()?.let {
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_division",
                        GsonUtils().toJson(it[0])
                    )
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_default_organization",
                        GsonUtils().toJson(it[0])
                    )
                }
            } else if (organizationLevel == TCRolePermissionType.公司.type) {
                // At the company level, the first division and its first company are stored, and
                // that company becomes the default organization.
                organizationInfos?.isSizeNotZero()?.let {
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_division",
                        GsonUtils().toJson(it[0])
                    )
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_company",
                        GsonUtils().toJson(it[0].child[0])
                    )
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_default_organization",
                        GsonUtils().toJson(it[0].child[0])
                    )
                }
            } else if (organizationLevel == TCRolePermissionType.事业处.type) {
                // At the career-office level, the first child is followed at each of the three
                // levels and all three are stored. The deepest one also becomes the default
                // organization.
                organizationInfos?.isSizeNotZero()?.let {
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_division",
                        GsonUtils().toJson(it[0])
                    )

                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_company",
                        GsonUtils().toJson(it[0].child[0])
                    )
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_career_office",
                        GsonUtils().toJson(it[0].child[0].child[0])
                    )
                    SharedPreferenceUtil.setValue(
                        BaseApplication.getInstance(),
                        "d_default_organization",
                        GsonUtils().toJson(it[0].child[0].child[0])
                    )
                }
            } else {
                // Any other level searches every third-level node for an orgId equal to
                // defaultOrgId and stores it with its parents w and p. The walk does not stop at a
                // match, so the last match written wins. If nothing matches, nothing is stored.
                organizationInfos?.isSizeNotZero()?.let {
                    it.forEach { w ->
                        w.child.forEach { p ->
                            p.child.forEach {
                                // The cast gives access to orgId, which is compared as a string
                                // against defaultOrgId.
                                it as QryOrgResult
                                if (it.orgId == defaultOrgId) {
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_division",
                                        GsonUtils().toJson(w)
                                    )

                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_company",
                                        GsonUtils().toJson(p)
                                    )
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_career_office",
                                        GsonUtils().toJson(it)
                                    )
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_default_organization",
                                        GsonUtils().toJson(it)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取默认选中的所属组织
     */
    fun initBuild() {

        // Reads the building stored earlier. The selection is kept if that building is still among
        // the current buildings.
        val result = SharedPreferenceUtil
            .getValue(BaseApplication.getInstance(), "d_build", "").toString()
        // buildingList is rebuilt on each call from third-level nodes with a non-blank
        // displayInfo, which is the same filter initBuBuild uses for buildingChuList.
        buildingList.clear()
        organizationInfos?.isSizeNotZero()?.let {
            it.forEach {
                it.child.forEach {
                    it.child.forEach {
                        if (!it.displayInfo.isNullOrBlank()) {
                            buildingList.add(it)
                        }
                    }
                }
            }
        }
        val mResult = GsonUtils().fromJson(
            result, QryOrgResult::class.java
        )


        // Returns early only when d_build is non-blank, its displayCode is non-null, and
        // buildingList holds an entry with that same displayCode. For example, a stored "B2" still
        // present in the list returns here. A code no longer present makes find give null,
        // isNullOrEmpty is then true, the comparison with false fails, and selection starts again
        // below.
        if (result?.isNotBlank() == true) {
            if (mResult?.displayCode?.let {
                    buildingList.find { w ->
                        it == w.displayCode
                    }?.displayCode.isNullOrEmpty()
                } == false) {
                return
            }
        }

        // Walks every third-level node, including those left out of buildingList for a blank
        // displayInfo.
        organizationInfos?.isSizeNotZero()?.let {
            it.forEachIndexed { index, areaResult ->
                areaResult.child
                    .forEachIndexed { indexCompany, companyResult ->
                        companyResult.child
                            .forEachIndexed { indexOrg, orgResult ->
                                orgResult as QryOrgResult
                                // The very first node is written as a fallback selection, and it
                                // stays stored if no later node has defaultCaseFlag "true".
                                if (index == 0 && indexCompany == 0 && indexOrg == 0) {
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_division",
                                        GsonUtils().toJson(areaResult)
                                    )

                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_company",
                                        GsonUtils().toJson(companyResult)
                                    )
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_build",
                                        GsonUtils().toJson(orgResult)
                                    )
                                    // d_build_id keeps the plain displayCode alongside the JSON
                                    // stored in d_build.
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_build_id",
                                        orgResult.displayCode
                                    )
                                }

                                // The first node whose defaultCaseFlag is the string "true"
                                // replaces the fallback, and the return ends the walk. d_division
                                // and d_company are written with it, so the stored levels describe
                                // one path of the tree.
                                if (orgResult.defaultCaseFlag == "true") {
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_division",
                                        GsonUtils().toJson(areaResult)
                                    )

                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_company",
                                        GsonUtils().toJson(companyResult)
                                    )
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_build",
                                        GsonUtils().toJson(orgResult)
                                    )
                                    SharedPreferenceUtil.setValue(
                                        BaseApplication.getInstance(),
                                        "d_build_id",
                                        orgResult.displayCode
                                    )
                                    return
                                }
                            }
                    }
            }
        }
    }

    //根据buildingId 去重新初始化
    fun initBuildingId(buildingId: String?) {
        // A null id does nothing. Only d_build is replaced, not d_build_id, d_division or
        // d_company, and initOrgnize can then store the matching parents.
        buildingId?.let {
            organizationInfos?.isSizeNotZero()?.let {
                it.forEach {
                    it.child.forEach {
                        it.child.forEach {
                            if (it.displayCode == buildingId) {
                                SharedPreferenceUtil.setValue(
                                    BaseApplication.getInstance(),
                                    "d_build",
                                    GsonUtils().toJson(it)
                                )
                                // Stops at the first node with this displayCode, so any later node
                                // with the same code is ignored.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    //根据选择的楼盘id去重新初始化组织结构
    fun initOrgnize() {

        // Compares each third-level node's displayCode with getBuildingId(), which re-reads and
        // re-parses d_build for every node compared. On the first match it writes that node's
        // division and company and rewrites d_build with the node from the tree, then returns.
        // d_build_id is not touched.
        organizationInfos?.isSizeNotZero()?.let {
            it.forEach { division ->
                division.child.forEach { company ->
                    company.child.forEach {
                        if (it.displayCode == getBuildingId()) {
                            SharedPreferenceUtil.setValue(
                                BaseApplication.getInstance(),
                                "d_division",
                                GsonUtils().toJson(division)
                            )

                            SharedPreferenceUtil.setValue(
                                BaseApplication.getInstance(),
                                "d_company",
                                GsonUtils().toJson(company)
                            )
                            SharedPreferenceUtil.setValue(
                                BaseApplication.getInstance(),
                                "d_build",
                                GsonUtils().toJson(it)
                            )
                            return
                        }
                    }
                }
            }
        }
    }

    // The same values read as properties (personalInfoResult?.buildingId), as most callers do.
    val allServiceBuilding: String @JvmName("allServiceBuildingValue") get() = getAllServiceBuilding()
    val build: ThreeLevel? @JvmName("buildValue") get() = getBuild()
    val buildList: ArrayList<ThreeLevel>? @JvmName("buildListValue") get() = getBuildList()
    val buildingAlias: String @JvmName("buildingAliasValue") get() = getBuildingAlias()
    val buildingId: String? @JvmName("buildingIdValue") get() = getBuildingId()
    val buildingInfo: QryOrgResult? @JvmName("buildingInfoValue") get() = getBuildingInfo()
    val buildingName: String @JvmName("buildingNameValue") get() = getBuildingName()
    val careerOffice: ThreeLevel? @JvmName("careerOfficeValue") get() = getCareerOffice()
    /**
     * Keeps all three of getCityCode's null cases, including a negative choosePosition.
     */
    val cityCode: String? @JvmName("cityCodeValue") get() = getCityCode()
    val cityName: String? @JvmName("cityNameValue") get() = getCityName()
    val company: ThreeLevel? @JvmName("companyValue") get() = getCompany()
    val companyList: ArrayList<ThreeLevel>? @JvmName("companyListValue") get() = getCompanyList()
    val companyName: String @JvmName("companyNameValue") get() = getCompanyName()
    val cooperationMode: String? @JvmName("cooperationModeValue") get() = getCooperationMode()
    val diaplyBuildName: String @JvmName("diaplyBuildNameValue") get() = getDiaplyBuildName()
    val division: ThreeLevel? @JvmName("divisionValue") get() = getDivision()
    val divisionName: String @JvmName("divisionNameValue") get() = getDivisionName()
    val expertiseFieldsName: String @JvmName("expertiseFieldsNameValue") get() = getExpertiseFieldsName()
    /**
     * Depends on the organizationLevel key, not on the organizationLevel property below, which
     * reads the level field of the stored default organization.
     */
    val managerOrganizationName: String? @JvmName("managerOrganizationNameValue") get() = getManagerOrganizationName()
    val organization: QryOrgResult? @JvmName("organizationValue") get() = getOrganization()
    val organizationId: String? @JvmName("organizationIdValue") get() = getOrganizationId()
    val organizationLevel: String? @JvmName("organizationLevelValue") get() = getOrganizationLevel()
    val organizationName: String? @JvmName("organizationNameValue") get() = getOrganizationName()
    val personalityTagsName: String @JvmName("personalityTagsNameValue") get() = getPersonalityTagsName()
    /**
     * Derived only from the workExperience field, with no SharedPreferences access.
     */
    val workTimeName: String @JvmName("workTimeNameValue") get() = getWorkTimeName()
}
