/*
 * Receives the user's choice: true for accept, false for decline.
 */
package com.aldenor.homebase.ui.eula;

public interface EulaAcceptListener {
    void onAccept(boolean accepted);
}
