package com.dallevex.hysignalwrapper;

/**
 * A business's registration for the pushes of a group, kept by TafDataCenter under the group.
 */
public interface PushRegister {
}
