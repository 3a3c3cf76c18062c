package php

import repository.PhpService

/** The older page controller's name for the page (PHP) API, [PhpService]. */
typealias PhpApiService = PhpService
