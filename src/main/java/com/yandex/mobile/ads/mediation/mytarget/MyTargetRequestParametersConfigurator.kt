package com.yandex.mobile.ads.mediation.mytarget

import com.my.target.common.CustomParams

/**
 * Copies the targeting of a request (age and gender) into an ad's custom params.
 */
class MyTargetRequestParametersConfigurator(
    private val dataParser: MyTargetDataParser,
) {

    fun updateRequestParameters(customParams: CustomParams) {
        dataParser.age?.let { customParams.setAge(it) }
        when (dataParser.gender?.lowercase()) {
            "male" -> customParams.setGender(CustomParams.GENDER_MALE)
            "female" -> customParams.setGender(CustomParams.GENDER_FEMALE)
        }
    }
}
