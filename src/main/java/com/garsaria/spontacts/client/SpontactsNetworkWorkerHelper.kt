package com.garsaria.spontacts.client

import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest

/**
 * Builds the work requests of the app's background network jobs: they run once the device is
 * online.
 */
class SpontactsNetworkWorkerHelper {
    companion object {
        fun getWorkRequest(workerClass: Class<out ListenableWorker>): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(workerClass)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
