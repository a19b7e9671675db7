#!/usr/bin/env bash
# Does the Android build steps Maven can't: unpacks the aar and apklib libraries that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path and runs
# Debian's aapt over the app's and the libraries' resources, making the R classes and
# target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=()
packages=()
for kind in main test; do
  for lib in $t/aars/$kind/*.aar $t/aars/$kind/*.apklib; do
    [ -e "$lib" ] || continue
    name=$(basename "${lib%.*}")
    [ $kind = test ] && [ -e "$t/aars/main/$(basename "$lib")" ] && continue
    dir=$t/aars/$kind/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$lib" -d "$dir"
    out=$t/classes; [ $kind = test ] && out=$t/test-classes
    [ -e "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out
    [ $kind = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
# The indicator's sources that don't compile against today's android and that nothing uses.
rm -f $t/aars/main/library-2.4.1/src/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -S src/main/res -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
