/*
 * An Android ViewModel with no fields; calling gameLogicInit has no effect.
 */
package org.cocos2dx.javascript.http

import androidx.lifecycle.ViewModel

class GameLogicViewModel : ViewModel() {

    fun gameLogicInit() {
    }
}
