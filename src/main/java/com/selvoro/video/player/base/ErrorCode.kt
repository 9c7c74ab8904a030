/*
 * Defines the player's numeric error codes, 1000 to 1007, and maps each code to a short internal
 * tag and to a Portuguese message for users. Codes it does not know get "load-error" and a generic
 * message.
 */
package com.selvoro.video.player.base

import android.support.annotation.Keep

@Keep
object ErrorCode {

    /**
     * Getters are public and setters private, so only this object could reassign a code.
     */
    var AUTHENTICATION           = 1000
        private set
    var DEVICE_UNAUTHORIZED      = 1001
        private set
    var GEOBLOCK                 = 1002
        private set
    var SIMULTANEOUS_ACCESS      = 1003
        private set
    var VIDEO_NOT_FOUND          = 1004
        private set
    var LOCATION_UNAVAILABLE     = 1005
        private set
    var GEOFENCING               = 1006
        private set
    var RESTRICTED_CONTENT       = 1007
        private set

    /**
     * The branches compare against the codes' current values; for example, 1002 gives "GB". The
     * external PLAYBACK_ERROR gets the same tag as the fallback.
     */
    internal fun errorInternalDescription(code: Int): String {
        return when (code) {
            AUTHENTICATION -> "AUT"
            DEVICE_UNAUTHORIZED -> "DEV"
            GEOBLOCK -> "GB"
            SIMULTANEOUS_ACCESS -> "simultaneous-access"
            VIDEO_NOT_FOUND -> "NF"
            GEOFENCING -> "geofencing"
            LOCATION_UNAVAILABLE -> "location-unavailable"
            RESTRICTED_CONTENT -> "restricted-content-error"
            io.clappr.player.base.ErrorCode.PLAYBACK_ERROR -> "load-error"
            else -> "load-error"
        }
    }

    /**
     * For example, 1003 gives the simultaneous-login warning, and any code outside 1000 to 1007
     * gives the generic failure text.
     */
    fun messageFor(errorCode: Int) = when(errorCode){
        AUTHENTICATION -> "Conteúdo disponível apenas para assinantes"
        DEVICE_UNAUTHORIZED -> "Conteúdo disponível apenas para dispositivos cadastrados"
        GEOBLOCK -> "O vídeo não pode ser exibido nesta região"
        SIMULTANEOUS_ACCESS -> "Já existe um assinate assistindo aos vídeos com este login e senha. Verifique se você não está acessando o vídeo em mais de um dispositivo."
        VIDEO_NOT_FOUND -> "Vídeo não encontrado"
        LOCATION_UNAVAILABLE -> "Conteúdo disponível apenas com informação de localização"
        RESTRICTED_CONTENT -> "Este vídeo possui restrições de exibição"
        GEOFENCING -> "O vídeo não esta disponível nesta localidade"
        else -> "Não foi possível exibir o vídeo"
    }
}
