package pellevan.saypromo.core

/** Downloads an ad's template and resource into its creative directory. */
interface CreativeFetcher {
    suspend fun downloadCreative(adRecord: AdRecord, creative: CreativeDescriptor, template: TemplateInfo, ignoreTemplateCache: Boolean)
}
