package app.trust

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

/**
 * CA certificates are grouped by subject DN. Several may share a subject and are kept in insertion
 * order. Duplicates collapse in the set.
 */
class IssuerCertificateStore(vararg caCerts: X509Certificate) : CertificateIssuerFinder {
    /**
     * Map subject DN on to its potential issuers.
     */
    val issuersBySubject: MutableMap<X500Principal, MutableSet<X509Certificate>> =
        LinkedHashMap()

    init {
        for (caCert in caCerts) {
            val caCertSubjectDN = caCert.subjectX500Principal
            var issuers = issuersBySubject[caCertSubjectDN]
            if (issuers == null) {
                issuers = LinkedHashSet<X509Certificate>()
                issuersBySubject[caCertSubjectDN] = issuers
            }
            issuers.add(caCert)
        }
    }

    /**
     * @param cert certificate to find issuer for
     * @return issuer certificate or null if not found issuer certificate
     */
    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuerDN = cert.issuerX500Principal
        // Only certificates whose subject equals this issuer DN are tried.
        val potentialIssuers = issuersBySubject[issuerDN] ?: return null // Nothing found
        // The first issuer, in insertion order, whose public key verifies the signature is
        // returned.
        for (issuer in potentialIssuers) {
            try {
                // Try to validate using the public key of each issuer
                cert.verify(issuer.publicKey)
                // Issuer public key is applied, so has been confirmed
                return issuer
            } catch (e: Exception) {
                // Not signed by this issuer; try the next one
            }
        }
        return null
    }

    /**
     * Equality and hash follow the public mutable map, so they change if it is modified.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
                || (other is IssuerCertificateStore && other.issuersBySubject == issuersBySubject)
    }

    override fun hashCode(): Int {
        return issuersBySubject.hashCode()
    }
}
