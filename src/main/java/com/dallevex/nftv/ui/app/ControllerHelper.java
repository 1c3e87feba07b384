/*
 * Keeps an ordered list of BaseViewController objects and fans each lifecycle call out to all of
 * them in the order they were attached. The list is created on the first attachViewController, so
 * every lifecycle method is a no-op until a controller is attached. Nothing here removes
 * controllers, so they keep receiving calls for the life of the helper.
 */
package com.dallevex.nftv.ui.app;

import com.hyex.collections.ListEx;

import java.util.LinkedList;
import java.util.List;

public class ControllerHelper {

    private List<BaseViewController> mViewControllers;

    /**
     * Lazy creation means a helper with no controllers never allocates a list.
     */
    void attachViewController(BaseViewController viewController) {
        if (mViewControllers == null) {
            mViewControllers = new LinkedList<>();
        }
        ListEx.add(mViewControllers, viewController);
    }

    void onStart() {
        if (mViewControllers != null) {
            for (BaseViewController viewController : mViewControllers) {
                viewController.onStart();
            }
        }
    }

    void onResume() {
        if (mViewControllers != null) {
            for (BaseViewController viewController : mViewControllers) {
                viewController.onResume();
            }
        }
    }

    void onPause() {
        if (mViewControllers != null) {
            for (BaseViewController viewController : mViewControllers) {
                viewController.onPause();
            }
        }
    }

    void onStop() {
        if (mViewControllers != null) {
            for (BaseViewController viewController : mViewControllers) {
                viewController.onStop();
            }
        }
    }

    void onDestroy() {
        if (mViewControllers != null) {
            for (BaseViewController viewController : mViewControllers) {
                viewController.onDestroy();
            }
        }
    }

    void onRestart() {
        if (mViewControllers != null) {
            for (BaseViewController viewController : mViewControllers) {
                viewController.onRestart();
            }
        }
    }
}
