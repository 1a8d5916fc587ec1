// Stands in for KsPrefs' configuration (com.cioccarellia.ksprefs, not served): the settings that ATraderApp gives.
package com.cioccarellia.ksprefs.config

import com.cioccarellia.ksprefs.config.model.AutoSavePolicy
import com.cioccarellia.ksprefs.config.model.CommitStrategy

/**
 * Nothing reads these fields in this stub, so setting them changes no behaviour.
 */
class KsConfig {
    /** How values are written; only plain text is used. */
    var encryptionType: EncryptionType = EncryptionType.PlainText()

    /** When pushed values reach the file. */
    var autoSave: AutoSavePolicy = AutoSavePolicy.AUTOMATIC

    /** How they are written to it. */
    var commitStrategy: CommitStrategy = CommitStrategy.APPLY
}
