/*
 * An immutable holder for the dataset ID, endpoint URL and access key that configure stores.
 */
package app.jalrinia

data class JalriNiaCredentials(
    val datasetID: String?,
    val jalriNiaURL: String,
    val accessKey: String?,
)
