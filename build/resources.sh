#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, links their resources and the app's with
# Debian's aapt (the R classes and the resource package), puts their classes into target/classes,
# tells Robolectric where the resources and the manifest are, and builds the native library.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$top/target/resources.ap_" \
  "$top/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
# The app's native library (filemanager/FileFinder's search), for this machine's JVM.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libcrm.so src/main/c/crm.c
# The file repository stand-in's certificate, a trust store holding it, and a hosts file that
# names loopback for its host: the settings that point a run at stubs/repo/server.
if [ ! -f target/repo-server.p12 ]; then
  keytool -genkeypair -alias repo -keyalg RSA -keysize 2048 -validity 3650 -dname CN=repo.example \
    -ext SAN=dns:repo.example -storetype PKCS12 -keystore target/repo-server.p12 -storepass changeit -keypass changeit
  keytool -exportcert -alias repo -keystore target/repo-server.p12 -storepass changeit -file target/repo.cer
  keytool -importcert -noprompt -alias repo -file target/repo.cer -storetype PKCS12 -keystore target/repo-trust.p12 -storepass changeit
fi
printf '127.0.0.1 localhost repo.example\n' > target/hosts
