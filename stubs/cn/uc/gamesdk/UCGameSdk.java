package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK (which can't be had here): each call answers with its events, delivered
 * later on the main looper to the @Subscribe methods of the receivers registered then. 1 init success,
 * 2 init fail, 4 login (sid), 7 order created, 8 user left the pay centre, 13 logout, 15 exit.
 */
public class UCGameSdk {
    private static UCGameSdk instance;
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialized;
    /**
     * The parameters of the last pay call, as UC received them.
     */
    public SDKParams payParams;

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initialized = ((ParamInfo) params.get("gameParams")).getGameId() > 0;
        if (initialized) {
            raise(1);
        } else {
            raise(2, "no game id");
        }
    }

    /**
     * No login screen in this stub: a random sid arrives with no user step, unlike UC, where the
     * user signs in first.
     */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        raise(4, UUID.randomUUID().toString());
    }

    /**
     * No pay screen in this stub: the order event and the leave-pay-centre event follow at once
     * with no user step, unlike UC, where the user pays in between.
     */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        payParams = params;
        OrderInfo order = new OrderInfo("UC" + UUID.randomUUID());
        raise(7, order);
        raise(8, order);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        raise(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        raise(15);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    /**
     * Sends an event to the receivers' methods subscribed to it, each taking as many of args as it has
     * parameters; public so that a test can raise any event (account switch 23, logout failure 14).
     */
    public void raise(int event, Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }
}
