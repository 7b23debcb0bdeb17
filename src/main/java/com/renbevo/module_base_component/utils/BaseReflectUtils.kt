/*
 * Loads classes by name and calls their no-argument constructors and declared methods through
 * reflection, letting callers reach classes known only by name. A typical path is getSdkTypeList
 * turning names into Class objects, then getModuleMethodValue or invokeModuleMethod building an
 * instance of each class through getDecInstanceObject and calling the named method on it. Failures
 * are logged through LogUtil and become null, skipped entries or a partly filled result instead of
 * exceptions.
 */
package com.renbevo.module_base_component.utils

import java.lang.reflect.Method
import org.json.JSONArray

object BaseReflectUtils{
     const val TAG="BaseReflectUtils"

    /**
     * 通过className获取Class
     */
    fun getClass(className: String?): Class<*>?{
        var obj:Any?=null

        try {
            // Class.forName throws for a null or unknown name; the exception is logged and null is
            // returned.
            obj = Class.forName(className)
        }catch (e :Exception){
            LogUtil.d(TAG,"getClass Exception:$e")
        }
        return obj as Class<*>?
    }

    /**
     * 通过class获取实例对象
     */
    fun getDecInstanceObject(aClass: Class<*>?): Any? {
        var obj:Any?=null
        if (aClass != null) {
            try {
                // Only a no-argument constructor is looked up; a class without one throws
                // NoSuchMethodException and yields null. Setting isAccessible lets private
                // constructors be called too.
                val declaredConstructor = aClass.getDeclaredConstructor()
                if (declaredConstructor != null) {
                    declaredConstructor.isAccessible = true
                    obj = declaredConstructor.newInstance()
                }
            } catch (e :Exception) {
                LogUtil.d(TAG,"getDecInstanceObject Exception:$aClass $e")
            }
        }
        return obj
    }

    /**
     * 通过class获取方法
     */
    fun getDecMethod(aClass: Class<*>?, aMethod: String?, classType: Array<Class<*>>): Method? {
        var obj:Method?=null
        if (aClass != null) {
            try {
                // getDeclaredMethod finds only methods declared on aClass itself, not inherited
                // ones, and the types in classType must match the parameters exactly.
                obj = aClass.getDeclaredMethod(aMethod, *classType)
                if (obj != null) {
                    obj.isAccessible = true
                }
            } catch (e :Exception) {
                LogUtil.d(TAG,"getDecMethod Exception:$aClass" +"  $e")
            }
        }
        return obj
    }

    /**
     * 执行模块的方法
     */
    fun getModuleMethodValue(methodName: String?, classList: Array<Class<*>>): JSONArray {
        // One element is added per class whose instance could be built, so indexes need not line
        // up with classList: classes A, B, C where B has no no-argument constructor give [valueA,
        // valueC]. The first exception ends the loop and returns what was collected so far.
        var methodList = JSONArray()
        try {
            for (classType in classList) {
                val instanceObject = getDecInstanceObject(classType)
                if (instanceObject != null) {
                    // Looks up the method with no parameter types, so only no-argument methods can
                    // be called here.
                    val method = classType.getDeclaredMethod(methodName)
                    method.isAccessible = true
                    val value = method.invoke(instanceObject)
                    methodList.put(value)
                }else{
                    LogUtil.d(TAG,"instanceObject is null  $classType" )
                }
            }
        } catch (e :Exception) {
            e.printStackTrace()
            LogUtil.d(TAG,"getModuleMethodValue Exception: $e")
        }
        return methodList
    }

    /**
     * 通过类名获取Class列表
     */
    fun getSdkTypeList(classList: Array<String>): Array<Class<*>?> {
        // Unresolved names leave null at their index, keeping the result the same length and order
        // as classList.
        val arrayList = arrayOfNulls<Class<*>>(classList.size)
        try {
            var index = 0
            for (className in classList) {
                arrayList[index++] = getClass(className)
            }
        } catch (e :Exception) {
            e.printStackTrace()
            LogUtil.w(TAG,"getSdkTypeList Exception:$e")
        }
        return arrayList
    }

    fun invoke(method: Method?, obj: Any?, params: Array<Any?>) {
        if (method != null && obj != null) {
            try {
                // The method's return value is discarded and failures are only logged.
                method.invoke(obj, *params)
            } catch (e :Exception) {
                LogUtil.d(TAG,"invoke Exception: $method  $e")
            }
        }
    }
    fun invokeModuleMethod(
        methodName: String?,
        classType: Array<Class<*>>,
        classList: Array<Class<*>>,
        params: Array<Any?>
    ) {
        try {
            for (aClass in classList) {
                // A new instance is built per class on every call, so no object state carries over
                // between calls; a missing instance or method is logged and the loop moves on to
                // the next class.
                val instanceObject = getDecInstanceObject(aClass)
                if (instanceObject != null) {
                    val method = getDecMethod(aClass, methodName, classType)
                    if (method != null) {
                        invoke(method, instanceObject, params)
                    }else{
                        LogUtil.d(TAG,"method is null$methodName" )
                    }
                }else{
                    LogUtil.d(TAG,"instanceObject is null $aClass")
                }
            }
        } catch (e :Exception) {
            e.printStackTrace()
            LogUtil.d(TAG,"invokeModuleMethod Exception: $e")
        }
    }
}
