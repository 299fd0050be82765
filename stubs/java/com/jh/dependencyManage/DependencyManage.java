package com.jh.dependencyManage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Replacement of the framework's module lookup: finds classes, constructors and methods of the
 * modules built into the app by name and calls them. What is not there gives null.
 */
public class DependencyManage {

	public static DependencyManage newInstance() {
		return new DependencyManage();
	}

	public Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public Method getMethod(String className, String methodName, Class<?>... params) {
		Class<?> type = getClass(className);
		try {
			return type == null ? null : type.getMethod(methodName, params);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public Constructor<?> getConstructor(String className, Class<?>... params) {
		Class<?> type = getClass(className);
		try {
			return type == null ? null : type.getConstructor(params);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public Object getInstance(Constructor<?> constructor, Object... args) {
		try {
			return constructor == null ? null : constructor.newInstance(args);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** Calls the method on target (null for a static one); null when there is no method. */
	public Object execute(Object target, Method method, Object... args) {
		try {
			return method == null ? null : method.invoke(target, args);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
