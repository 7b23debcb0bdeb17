/*
 * Wraps PermissionX to request a set of runtime permissions from a Fragment or FragmentActivity
 * and hand the caller a single Boolean. Each method turns the array into a list and registers a
 * handler for the explain-reason step. The forwarding variants also register one for the
 * go-to-settings step. Each method then starts the request. The final callback passes on only
 * allGranted and drops the granted and denied lists, so callers never learn which permission
 * failed.
 */
package com.lorlatra.commonlibrary.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

class PermissionHelper {

    companion object {
        /**
         * 请求权限
         * @param activity 当前的 Fragment
         * @param args 需要请求的权限列表
         * @param next 权限请求回调，返回是否所有权限均被允许
         */
        fun requestPermissions(
            activity: Fragment,
            args: Array<String>,
            next: (Boolean) -> Unit,
        ) {
            // next receives true only when every permission in args was granted.
            PermissionX.init(activity)
                .permissions(
                    args.toList()
                )
                .onExplainRequestReason(::explainFragmentPermissions)
                .request { allGranted, _, _ ->
                    next(allGranted)
                }
        }

        private fun explainFragmentPermissions(scope: ExplainScope, list: List<String>) {}

        /**
         * 请求权限
         * @param activity 当前的 Activity
         * @param args 需要请求的权限列表
         * @param next 权限请求回调，返回是否所有权限均被允许
         */
        fun requestPermissionsFromActivity(
            activity: FragmentActivity,
            args: Array<String>,
            next: (Boolean) -> Unit,
        ) {
            // Same flow as requestPermissions, but initialised from a FragmentActivity for callers
            // that have no Fragment.
            PermissionX.init(activity)
                .permissions(
                    args.toList()
                )
                .onExplainRequestReason(::explainActivityPermissions)
                .request { allGranted, _, _ ->
                    next(allGranted)
                }
        }

        private fun explainActivityPermissions(scope: ExplainScope, list: List<String>) {}


        /**
         * 请求权限，同时注册解释原因和跳转设置的回调
         * @param fragment 当前的 Fragment
         * @param args 需要请求的权限列表
         * @param next 权限请求回调，返回是否所有权限均被允许
         */
        fun requestPermissionsWithForwarding(
            fragment: Fragment,
            args: Array<String>,
            next: (Boolean) -> Unit,
        ) {
            // Also registers onForwardToSettings, which PermissionX uses for permissions the user
            // has denied permanently; here that step goes to forwardFragmentPermissions.
            PermissionX.init(fragment)
                .permissions(
                    args.toList()
                )
                .onExplainRequestReason(::explainForwardPermissions)
                .onForwardToSettings(::forwardFragmentPermissions)
                .request { allGranted, _, _ ->
                    next(allGranted)
                }
        }

        private fun explainForwardPermissions(scope: ExplainScope, list: List<String>) {}

        private fun forwardFragmentPermissions(scope: ForwardScope, list: List<String>) {}

        /**
         * 请求权限，同时注册解释原因和跳转设置的回调
         * @param activity 当前的 Activity
         * @param args 需要请求的权限列表
         * @param next 权限请求回调，返回是否所有权限均被允许
         */
        fun requestPermissionsWithForwardingFromActivity(
            activity: FragmentActivity,
            args: Array<String>,
            next: (Boolean) -> Unit,
        ) {
            // Activity counterpart of requestPermissionsWithForwarding: the explain step is
            // handled by forwardActivityPermissions and the settings step by
            // forwardActivityDenied.
            PermissionX.init(activity)
                .permissions(
                    args.toList()
                )
                .onExplainRequestReason(::forwardActivityPermissions)
                .onForwardToSettings(::forwardActivityDenied)
                .request { allGranted, _, _ ->
                    next(allGranted)
                }
        }

        private fun forwardActivityDenied(scope: ForwardScope, list: List<String>) {}

        private fun forwardActivityPermissions(scope: ExplainScope, list: List<String>) {}

        /**
         * 请求权限，需要解释原因时直接回调 false
         * @param activity 当前的 Fragment
         * @param args 需要请求的权限列表
         * @param next 权限请求回调，返回是否所有权限均被允许
         */
        fun requestPermissionsNotifyFalse(
            activity: Fragment,
            args: Array<String>,
            next: (Boolean) -> Unit,
        ) {
            // next is given false from the explain step and allGranted from the final callback, so
            // one request can reach next through either path, and possibly both.
            PermissionX.init(activity)
                .permissions(
                    args.toList()
                )
                .onExplainRequestReason { _, _ ->
                    next(false)
                }
                .request { allGranted, _, _ ->
                    next(allGranted)
                }
        }

    }
}
