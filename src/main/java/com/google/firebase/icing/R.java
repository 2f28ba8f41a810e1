package com.google.firebase.icing;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int contact = 2131296360;
        public static final int date = 2131296374;
        public static final int demote_common_words = 2131296377;
        public static final int demote_rfc822_hostnames = 2131296378;
        public static final int email = 2131296389;
        public static final int html = 2131296418;
        public static final int icon_uri = 2131296436;
        public static final int index_entity_types = 2131296462;
        public static final int instant_message = 2131296464;
        public static final int intent_action = 2131296465;
        public static final int intent_activity = 2131296466;
        public static final int intent_data = 2131296467;
        public static final int intent_data_id = 2131296468;
        public static final int intent_extra_data = 2131296469;
        public static final int large_icon_uri = 2131296475;
        public static final int match_global_nicknames = 2131296501;
        public static final int omnibox_title_section = 2131296543;
        public static final int omnibox_url_section = 2131296544;
        public static final int plain = 2131296551;
        public static final int rfc822 = 2131296564;
        public static final int text1 = 2131296626;
        public static final int text2 = 2131296627;
        public static final int thing_proto = 2131296637;
        public static final int url = 2131296704;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] AppDataSearch = new int[0];

        public static final int[] Corpus = new int[]{R.attr.contentProviderUri, R.attr.corpusId, R.attr.corpusVersion, R.attr.documentMaxAgeSecs, R.attr.perAccountTemplate, R.attr.schemaOrgType, R.attr.semanticallySearchable, R.attr.trimmable};
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int[] FeatureParam = new int[]{R.attr.paramName, R.attr.paramValue};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;

        public static final int[] GlobalSearch = new int[]{R.attr.defaultIntentAction, R.attr.defaultIntentActivity, R.attr.defaultIntentData, R.attr.searchEnabled, R.attr.searchLabel, R.attr.settingsDescription};
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int[] GlobalSearchCorpus = new int[]{R.attr.allowShortcuts};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchSection = new int[]{R.attr.sectionContent, R.attr.sectionType};
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int[] IMECorpus = new int[]{R.attr.inputEnabled, R.attr.sourceClass, R.attr.toAddressesSection, R.attr.userInputSection, R.attr.userInputTag, R.attr.userInputValue};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int[] Section = new int[]{R.attr.indexPrefixes, R.attr.noIndex, R.attr.schemaOrgProperty, R.attr.sectionFormat, R.attr.sectionId, R.attr.sectionWeight, R.attr.subsectionSeparator};
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int[] SectionFeature = new int[]{R.attr.featureType};
        public static final int SectionFeature_featureType = 0;

        private styleable() {
        }
    }

    public static final class attr {
        public static final int allowShortcuts = 2130968617;
        public static final int contentProviderUri = 2130968702;
        public static final int corpusId = 2130968706;
        public static final int corpusVersion = 2130968707;
        public static final int defaultIntentAction = 2130968713;
        public static final int defaultIntentActivity = 2130968714;
        public static final int defaultIntentData = 2130968715;
        public static final int documentMaxAgeSecs = 2130968724;
        public static final int featureType = 2130968753;
        public static final int indexPrefixes = 2130968783;
        public static final int inputEnabled = 2130968785;
        public static final int noIndex = 2130968839;
        public static final int paramName = 2130968871;
        public static final int paramValue = 2130968872;
        public static final int perAccountTemplate = 2130968878;
        public static final int schemaOrgProperty = 2130968899;
        public static final int schemaOrgType = 2130968900;
        public static final int searchEnabled = 2130968904;
        public static final int searchLabel = 2130968907;
        public static final int sectionContent = 2130968909;
        public static final int sectionFormat = 2130968910;
        public static final int sectionId = 2130968911;
        public static final int sectionType = 2130968912;
        public static final int sectionWeight = 2130968913;
        public static final int semanticallySearchable = 2130968919;
        public static final int settingsDescription = 2130968920;
        public static final int sourceClass = 2130968929;
        public static final int subsectionSeparator = 2130968944;
        public static final int toAddressesSection = 2130969002;
        public static final int trimmable = 2130969012;
        public static final int userInputSection = 2130969015;
        public static final int userInputTag = 2130969016;
        public static final int userInputValue = 2130969017;

        private attr() {
        }
    }
}
