/*
 * Three user choices about sending a crash report, each tied to a fixed code from 0 to 2.
 */
package net.hockeyapp.android.crash;

public enum CrashUserInput {
    CrashManagerUserInputDontSend(0),
    CrashManagerUserInputSend(1),
    CrashManagerUserInputAlwaysSend(2);

    private final int userInputCode;

    private CrashUserInput(int userInputCode) {
        this.userInputCode = userInputCode;
    }

}
