package com.m37.dtszj.a37;

import android.content.Context;

import com.jalderio.mgame.plugin.UnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Plays Unity's part by hand; left out of the default test run. Started by
 * mvn -q test -Dtest=UnityExample -Dcalls=FILE, it starts the app under Robolectric, then makes
 * the calls in FILE as Unity's scripts do, one a line: a UnityPlugin method name, then its one
 * argument (the rest of the line) if it takes one; a method with more parameters gets the rest
 * split at spaces, one piece each, the last keeping the rest. A Context parameter gets the
 * running activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void runCalls() throws Exception {
        UnityTestActivity activity = GameHost.start();
        BufferedReader calls = new BufferedReader(new FileReader(System.getProperty("calls")));
        String line;
        while ((line = calls.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split(" ", 2);
            String text = parts.length > 1 ? parts[1] : "";
            Method method = find(parts[0]);
            if (method == null) {
                System.out.println(parts[0] + ": no such UnityPlugin method");
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            // The limit equals the parameter count, so the last piece keeps the rest; missing
            // pieces become empty strings.
            String[] pieces = types.length > 1 ? text.split(" ", types.length) : new String[] {text};
            for (int i = 0; i < types.length; i++) {
                String piece = i < pieces.length ? pieces[i] : "";
                if (Context.class.isAssignableFrom(types[i])) {
                    args[i] = activity;
                } else if (types[i] == int.class) {
                    // A piece that isn't a number throws outside the try below and ends the whole
                    // run.
                    args[i] = Integer.parseInt(piece.trim());
                } else if (types[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(piece.trim());
                } else {
                    args[i] = piece;
                }
            }
            try {
                Object result = method.invoke(null, args);
                // Idle so work posted to the UI thread runs before the result is printed.
                GameHost.idle();
                System.out.println(line + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
            } catch (InvocationTargetException e) {
                // An exception thrown by the method is printed and the run goes on.
                System.out.println(line + " -> threw " + e.getCause());
            }
        }
        calls.close();
    }

    private static Method find(String name) {
        // With overloads, which one is found is not fixed, because getMethods returns them in no
        // set order.
        for (Method method : UnityPlugin.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }
}
