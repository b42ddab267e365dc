package com.obvizo.v2.core.searchv4.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The search screen of a section, opened with the extras "sectionId" and "keyword". Only its name
 * is here, for the home's search widget that opens it: the search issue writes it whole.
 */
public class SearchActivityClassic extends AppCompatActivity {
}
