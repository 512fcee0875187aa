// Stand-in for Play services Fitness (Google Fit), not the real library: the history is a
// small in-memory store on this machine (see HistoryStore).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public final class Fitness {

    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API");
    public static final Scope SCOPE_BODY_READ_WRITE = new Scope("https://www.googleapis.com/auth/fitness.body.write");

    public static final HistoryApi HistoryApi = new HistoryStore();

    /** Disabling Fit revokes the app's access; the stored history stays, as it does on the server. */
    public static final ConfigApi ConfigApi = new ConfigApi() {
        @Override
        public PendingResult<Status> disableFit(GoogleApiClient client) {
            HistoryStore.checkClient(client, CONFIG_API);
            return new PendingResult<>(new Status(0));
        }
    };

    private Fitness() {
    }
}
