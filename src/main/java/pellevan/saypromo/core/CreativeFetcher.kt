package pellevan.saypromo.core

/** Downloads an ad's template and resource into its creative directory. */
interface CreativeFetcher {
    suspend fun downloadTemplate(adRecord: AdRecord, creative: CreativeDescriptor, template: TemplateInfo, templateFlag: Boolean)
}
