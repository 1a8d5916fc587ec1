// Stands in for KsPrefs' EncryptionType (com.cioccarellia.ksprefs, not served): values are stored as plain text.
package com.cioccarellia.ksprefs.config

sealed class EncryptionType {
    class PlainText : EncryptionType()
}
