/*
 * Holds the string constants for the remote-control OTA exchange: the target service package, the
 * keys used in the broadcast extras and in the JSON payload, the state names and their codes, and
 * the values sent for event, remote type and day wait. RCUOTAManager reads these to build each
 * broadcast, so a change here changes the payload the receiving service gets.
 */
package com.evtavik.google.tv.common.util.RCUOTA

object RCUOTAConst {
    object OTA_SERVICE_PACKAGE {
        const val BLUETOOTH_SERVICE = "com.evtavik.btv.bluetooth"
    }

    /**
     * In RCUOTAManager, EVENT and OBJ name Intent extras, and the other keys used there name
     * fields inside the JSON string put under OBJ.
     */
    object OBJECT_KEY_DATA {
        const val EVENT = "event"
        const val OBJ = "obj"
        const val FROM = "from"
        const val COMMAND = "command"
        const val RESULT = "result"
        const val STATE = "state"
        const val CODE = "code"
        const val URL = "url"
        const val SW_FILE_VER = "sw_file_ver"
        const val MODEL_NAME = "model_name"
        const val TYPE = "type"
        const val DAY_WAIT = "day_wait"
        const val RCU_OTA_CHECK_RESULT = "rcu_ota_check_result"

        const val ECRT_SALT = "ecrt_salt"
        const val ECRT_AFT_HASH = "ecrt_aft_hash"
    }

    /**
     * Codes are held as decimal strings, not numbers, so they reach the JSON as text, for example
     * "code":"5100". Most pair with a like-named entry in OBJECT_STATE.
     */
    object OBJECT_STATE_CODE {
        const val RTN_UPDATE_YES_CODE = "1001"
        const val RTN_UPDATE_NO_CODE = "1002"
        const val RTN_INSTALL_SUCCESS_CODE = "5100"
        const val RTN_INSTALL_START_CODE = "5110"
        const val RTN_INSTALL_ERR_CODE = "5108"
        const val RTN_DOWN_SUCCESS_CODE = "5210"
        const val RTN_DOWN_START_CODE = "5220"
        const val RTN_DOWN_ERR_CODE = "5201"
        const val RTN_STB_UNKNOWN_ERR_CODE = "5503"
        const val RTN_USER_OK_CODE = "5400"
        const val RTN_USER_CANCEL_CODE = "5401"
        const val RTN_CANCEL_ERR_CODE = "5205"
        const val RCU_USER_CANCEL_UI_REPORT_CODE = "10001"
        const val RCU_LOW_BATTERY_CODE = "10000"
    }

    object OBJECT_STATE {
        const val RCU_UPDATE_STATE = "rcu_update_state"

        const val RTN_UPDATE_YES = "RTN_UPDATE_YES"
        const val RTN_UPDATE_NO = "RTN_UPDATE_NO"
        const val RTN_INSTALL_SUCCESS = "RTN_INSTALL_SUCCESS"
        const val RTN_INSTALL_START = "RTN_INSTALL_START"
        const val RTN_INSTALL_ERR = "RTN_INSTALL_ERR"
        const val RTN_DOWN_SUCCESS = "RTN_DOWN_SUCCESS"
        const val RTN_DOWN_START = "RTN_DOWN_START"
        const val RTN_DOWN_ERR = "RTN_DOWN_ERR"
        const val RTN_STB_UNKNOWN_ERR = "RTN_STB_UNKNOWN_ERR"
        const val RTN_ACC_MODL_ERR = "RTN_ACC_MODL_ERR"
        const val RTN_USER_OK = "RTN_USER_OK"
        const val RTN_USER_CANCEL = "RTN_USER_CANCEL"
        const val RTN_CANCEL_ERR = "RTN_CANCEL_ERR"
        const val RTN_USER_CANCLE_UI_REPORT = "RTN_USER_CANCLE_UI_REPORT"
        const val RCU_LOW_BATTERY = "RCU_LOW_BATTERY"
    }

    object OBJECT_VALUE_DATA {
        const val OTA_STATE = "ota_state"
        const val REQUEST = "request"
        const val REQUEST_REMOTE_UPDATE_VERSION = "request_remote_update_version"
    }

    /**
     * sendFWVersion picks KIDS when the version string starts with "BOS", and MAIN otherwise.
     */
    object REMOTE_TYPE {
        const val MAIN = "main"
        const val KIDS = "kids"
    }

    /**
     * These are strings rather than Booleans and go into the day_wait JSON field as text: NOW
     * sends "false" and NEXT_DAY sends "true".
     */
    object DAY_WAIT {
        const val NOW = "false"
        const val NEXT_DAY = "true"
    }
}
