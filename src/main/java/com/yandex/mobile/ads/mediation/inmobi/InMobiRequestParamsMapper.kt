package com.yandex.mobile.ads.mediation.inmobi

import com.monetization.ads.mediation.banner.MediatedBannerSize

/** What the SDK needs for one load: the account to start it with, the placement and, for a banner, its size. */
data class InMobiInitParams(
    val accountId: String,
    val placementId: Long,
    val bannerSize: MediatedBannerSize? = null,
)

/**
 * Turns parsed extras into [InMobiInitParams]. The mapping fails when the account id is missing
 * or the placement id is not a number; a banner also needs its width and height.
 */
class InMobiRequestParamsMapper {

    fun mapParams(params: InMobiRequestParams): Result<InMobiInitParams> {
        val accountId = params.accountId
        val placementId = params.placementId?.toLongOrNull()
        return if (accountId != null && placementId != null) {
            Result.success(InMobiInitParams(accountId, placementId))
        } else {
            Result.failure(IllegalArgumentException(INVALID_PARAMS))
        }
    }

    fun mapBannerParams(params: InMobiRequestParams): Result<InMobiInitParams> = mapParams(params).mapCatching {
        val width = params.width ?: throw IllegalArgumentException(INVALID_PARAMS)
        val height = params.height ?: throw IllegalArgumentException(INVALID_PARAMS)
        it.copy(bannerSize = MediatedBannerSize(width, height))
    }

    private companion object {
        const val INVALID_PARAMS = "Invalid ad request parameters"
    }
}
