/*
 * Keeps a map of registered stores keyed by store id, and serves as a ViewModelProvider factory
 * that builds any requested view model through its no-argument constructor.
 */
package com.obvizo.redux

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object RootStoreManagement : ViewModelProvider.Factory {

  private const val TAG               = "GBRedux.rootStore"
  var logEnabled                      = false
    private set
  private val mapRootStores           = hashMapOf<String, BaseStoreManagement<*, *>>()

  fun <StateType : Any, StoreType : BaseStoreManagement<StateType, *>> registerStore(baseStoreManagement: StoreType) {
    if (logEnabled) Log.d(TAG, "registerStore - ${baseStoreManagement.getStoreId()}")
    // A store registering with an id that is already present replaces the earlier entry.
    mapRootStores[baseStoreManagement.getStoreId()] = baseStoreManagement
  }

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // These two reflection failures are rethrown as RuntimeException naming the class.
    try {
      return modelClass.newInstance()
    } catch (e: InstantiationException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
  }
}
