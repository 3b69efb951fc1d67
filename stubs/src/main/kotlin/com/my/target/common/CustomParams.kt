// Stand-in for the myTarget SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.my.target.common

/** Targeting that goes with an ad request. */
class CustomParams {
    var age: Int = 0
        private set
    var gender: Int = GENDER_UNKNOWN
        private set

    fun setAge(age: Int) {
        this.age = age
    }

    fun setGender(gender: Int) {
        this.gender = gender
    }

    companion object {
        const val GENDER_UNKNOWN = 0
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2
    }
}
