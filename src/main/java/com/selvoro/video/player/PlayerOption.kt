package com.selvoro.video.player

import android.support.annotation.Keep

/**
 * Provides the list of available options supported by the Player.
 *
 */
@Keep
enum class PlayerOption(val value: String) {
  /**
   * Defines the user token to authorize him
   * to watch the media.
   */
  TOKEN("token"),
  /**
   * Defines the latitude position to check if the user can watch the media.
   *
   * Type: Double
   */
  LATITUDE("latitude"),
  /**
   * Defines the longitude position to check if the user can watch the media.
   *
   * Type: Double
   */
  LONGITUDE("longitude"),
  /**
   * Defines an identifier for the user's Pay Tv Service Provider.
   */
  PAY_TV_SERVICE_PROVIDER("payTvServiceProvider"),
  /**
   * Dax extras Map<String,Any> - Additional params for DAX.
   */
  DAX_EXTRAS("daxExtras"),
  /**
   * Horizon extras Map<String,Any> - Additional params for authorization.
   */
  HORIZON_EXTRAS("horizonExtras"),
  /**
   * Defines the list of units used to call the ads.
   *
   * Used by users with Pay Tv integration.
   */
  AD_UNIT("adUnit"),
  /**
   * Defines the custom data for ads targeting.
   *
   * Type: String
   */
  AD_CUSTOM_DATA("adCustomData"),
  /**
   * Disables the Pre and Pos roll ads.
   *
   * Set to true to disable ads
   *
   * Type: Boolean
   */
  DISABLE_ADS("disableAds"),
  /**
   * Defines the AdAccount name.
   *
   * Used to fetch the right configuration for each app.
   */
  AD_ACCOUNT("adAccount"),
  /**
   * Defines the CMS identifier.
   *
   * Used to fetch the right configuration for each app.
   */
  AD_CMS("adCms"),
  /**
   * Defines the Google Analytics Product UA.
   */
  GA_PRODUCT_UA("gaProductUA"),
  /**
   * Defines the Google Analytics client id.
   */
  GA_CLIENT_ID("gaClientId"),
  /**
   * Map<String, Any>
   * Sent along with the Google Analytics data. The keys on the Map are keys in this enum: GoogleAnalyticsKeys.AUSER_SEGMENT, GoogleAnalyticsKeys.PAGE_SEGMENT and GoogleAnalyticsKeys.CUSTOM_DIMENSIONS_LIST.
   * GoogleAnalyticsKeys.CUSTOM_DIMENSIONS_LIST points to a Dictionary of less keys and values indexed by integers. These values are also Dictionaries and mean a custom dimention.
   * Their keys can be GoogleAnalyticsKeys.CUSTOM_DIMENSION_SCOPE, that points to a  CustomDimensionScope Int (PRODUCT, SESSION or USER) and GoogleAnalyticsKeys.CUSTOM_DIMENSION_VALUE, that points to a String with the value for that dimension.
   */
  GA_EXTRAS("gaExtras"),

  /**
   * Defines the default video quality to start the playback.
   *
   */
  VIDEO_QUALITY("videoQuality"),

  /**
   * Enable playback of restricted content.
   *
   */
  ALLOW_RESTRICTED_CONTENT("allowRestrictedContent");

  /**
   * Provides the list of available quality options.
   *
   */
  @Keep
  enum class QualityOption(val value: String) {
    /**
     * Lowest video quality available for the selected media.
     */
    LOW("low"),
    /**
     * Medium quality available for the selected media.
     */
    MID("mid"),
    /**
     * High quality available for the selected media.
     *
     */
    HIGH("high"),
    /**
     * Highest quality available.
     */
    MAX("max");

    companion object {
      /**
       * Matches the lowercase string value, not the constant name, and is case-sensitive. For
       * example, "high" gives HIGH, while "HIGH", "" or any unknown string gives null, so callers
       * must handle a null result.
       */
      fun fromValue(name: String): QualityOption? {
        // values() builds a new array on each call and the scan is linear. The values are
        // distinct, so at most one entry matches.
        return (QualityOption.values().firstOrNull { it.value == name })
      }
    }
  }

}
