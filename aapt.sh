#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes on the class path (target/classes, laid anew from
# target/aar-classes on every build so that no class of an earlier build stays), gives their res/
# to aapt, and writes R (final ints), the resource package and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.garsaria.spontacts
EXTRA_APP_PACKAGES=com.garsaria.spontacts.groups:com.garsaria.spontacts.core:com.garsaria.spontacts.places.autocomplete:com.usercentrics.sdk

mkdir -p $T/aar-classes $T/aar $T/generated-sources/r
packages=()
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -f $T/aar-classes/.done ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # AARs made for the support library get AndroidX names (tools/Jetify.java)
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac 'android/support/' > /dev/null; then
      java -cp "$T/tools/*" tools/Jetify.java "$dir/classes.jar" "$dir/classes-androidx.jar"
      mv "$dir/classes-androidx.jar" "$dir/classes.jar"
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/aar-classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/aar-classes; done
    if [ -d "$dir/res" ]; then
      # aapt 1 reads aapt2-era XML once these three forms are rewritten
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    res_args+=(-S "$dir/res")
  fi
done

touch $T/aar-classes/.done
rm -rf $T/classes && cp -r $T/aar-classes $T/classes

extra=$(IFS=:; echo "${packages[*]}"):$EXTRA_APP_PACKAGES
# The app's res, with the stand-ins' ports when a build asks for others (-Dbackend.port=...,
# -Dconsent.port=...: two builds on one machine can then run their tests side by side)
rm -rf $T/res && cp -r src/main/res $T/res
sed -i "s#127.0.0.1:18089/#127.0.0.1:${BACKEND_PORT:-18089}/#" $T/res/values/backend.xml
sed -i "s#127.0.0.1:8091/#127.0.0.1:${CONSENT_PORT:-8091}/#" $T/res/values/usercentrics_strings.xml

# assets: the app's and those of the AARs (e.g. threetenabp's time zone data)
rm -rf $T/assets && mkdir -p $T/assets
for a in $T/aar/*/assets; do [ -d "$a" ] && cp -r "$a"/. $T/assets/; done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
aapt package -f -m --auto-add-overlay \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S $T/res "${res_args[@]}" -A $T/assets \
  --extra-packages "$extra" -I $FRAMEWORK -F $T/resources.ap_

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
EOF
