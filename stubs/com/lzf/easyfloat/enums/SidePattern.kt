/*
 * Stand-in for EasyFloat's side patterns: the one the app uses.
 */
package com.lzf.easyfloat.enums

enum class SidePattern {
    RESULT_HORIZONTAL
}
