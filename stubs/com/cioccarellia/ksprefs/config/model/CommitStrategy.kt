// Stands in for KsPrefs' CommitStrategy (com.cioccarellia.ksprefs, not served): APPLY writes in the background.
package com.cioccarellia.ksprefs.config.model

enum class CommitStrategy { APPLY }
