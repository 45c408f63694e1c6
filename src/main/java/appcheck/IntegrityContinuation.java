/*
 * Continues a Play Integrity App Check task chain: then() casts the previous task's result and
 * passes it, with the stored provider, to one of two static provider methods chosen by caseIndex.
 */
package appcheck;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.appcheck.playintegrity.internal.PlayIntegrityAppCheckProvider;

public final class IntegrityContinuation implements SuccessContinuation {
    /**
     * Any value other than 0 selects the token path, so the incoming result must then be an
     * IntegrityTokenResponse or the cast throws.
     */
    public final int caseIndex;
    public final PlayIntegrityAppCheckProvider provider;

    public IntegrityContinuation(PlayIntegrityAppCheckProvider provider, int caseIndex) {
        this.caseIndex = caseIndex;
        this.provider = provider;
    }

    @Override
    public final Task then(Object result) {
        // Case 0 continues with the challenge, every other case with the integrity token.
        if (caseIndex == 0) {
            return PlayIntegrityAppCheckProvider.a(provider, (IntegrityChallenge) result);
        }
        return PlayIntegrityAppCheckProvider.d(provider, (IntegrityTokenResponse) result);
    }
}
